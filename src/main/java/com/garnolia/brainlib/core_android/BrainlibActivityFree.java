/*
 * Extends the base activity to start the external ad network after all base onCreate setup, and
 * maps consent flags onto BidMachine settings.
 */
package com.garnolia.brainlib.core_android;

import android.os.Bundle;

import com.garnolia.brad.JavaExternalAdNetwork;

import io.bidmachine.BidMachine;

public class BrainlibActivityFree extends BrainlibActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        JavaExternalAdNetwork.Init(instance);

    }

    public static void SetDataSharing(boolean childDirected, boolean gdpr) {
        // The gdpr flag is passed inverted: true marks the user as not subject to GDPR, and false
        // as subject.
        boolean bidMachineGDPR = !gdpr;
        BidMachine.setSubjectToGDPR(bidMachineGDPR);
        BidMachine.setCoppa(childDirected);
    }
}
