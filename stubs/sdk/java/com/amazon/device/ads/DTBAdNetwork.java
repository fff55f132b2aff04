// Stand-in for the Amazon DTB (Publisher Services) SDK (see README, stubs/): plain, no network, never bids.
package com.amazon.device.ads;

public enum DTBAdNetwork {
    MAX
}
