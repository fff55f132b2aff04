// Stand-in for the Amazon DTB (Publisher Services) SDK (see README, stubs/): plain, no network, never bids.
package com.amazon.device.ads;

public class DTBAdNetworkInfo {
    private final DTBAdNetwork network;

    public DTBAdNetworkInfo(DTBAdNetwork network) {
        this.network = network;
    }

    @Override
    public String toString() {
        return "DTBAdNetworkInfo{" + network + "}";
    }
}
