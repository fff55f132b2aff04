// Stand-in for the Amazon DTB (Publisher Services) SDK (see README, stubs/): plain, no network, never bids.
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Arrays;

public class DTBAdRequest {
    private static final String TAG = "AmazonDtbStub";
    private DTBAdSize[] sizes = new DTBAdSize[0];

    public void setSizes(DTBAdSize... sizes) {
        this.sizes = sizes == null ? new DTBAdSize[0] : sizes.clone();
    }

    /** The stand-in never bids: the callback always gets a no-fill failure, posted. */
    public void loadAd(final DTBAdCallback callback) {
        Log.d(TAG, "loadAd(" + Arrays.toString(sizes) + ")");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onFailure(new AdError("NO_FILL", "stand-in: no bid"));
            }
        });
    }
}
