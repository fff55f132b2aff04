// Stand-in for the Amazon DTB (Publisher Services) SDK (see README, stubs/): plain, no network, never bids.
package com.amazon.device.ads;

public interface DTBAdCallback {
    void onSuccess(DTBAdResponse response);

    void onFailure(AdError error);
}
