// Stand-in for the Amazon DTB (Publisher Services) SDK (see README, stubs/): plain, no network, never bids.
package com.amazon.device.ads;

public class DTBAdSize {
    private final int width;
    private final int height;
    private final String slotUUID;

    private DTBAdSize(int width, int height, String slotUUID) {
        this.width = width;
        this.height = height;
        this.slotUUID = slotUUID;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + width + "x" + height + ", " + slotUUID + "}";
    }

    public static class DTBVideo extends DTBAdSize {
        public DTBVideo(int width, int height, String slotUUID) {
            super(width, height, slotUUID);
        }
    }
}
