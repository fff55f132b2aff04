// Stand-in for Google Play Billing (see README, stubs/): told when the connection to the (in-memory) store is set up or lost.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
