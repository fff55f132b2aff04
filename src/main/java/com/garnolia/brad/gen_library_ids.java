package com.garnolia.brad;

/**
 * IDs read by the ad network classes. They are package-private, so only code in com.garnolia.brad
 * can call them.
 */
public class gen_library_ids {

    static String getadmob_appID() {
        return "YOUR_ADMOB_APP_ID";
    }

    static String getadmob_placementID() {
        return "YOUR_ADMOB_PLACEMENT_ID";
    }

    static String getamazon_unitID() {
        return "YOUR_AMAZON_UNIT_ID";
    }

    static String getamazon_appId() {
        return "YOUR_AMAZON_APP_ID";
    }

    static String getfyber_appID() {
        return "TODO";
    }

    static String getfyber_placementID() {
        return "TODO";
    }

    static String getapplovin() {
        return "YOUR_APPLOVIN_SDK_KEY";
    }

    /**
     * Used both to create the MAX interstitial and as the unit ID in AppsFlyer view and click
     * events.
     */
    static String getmax_unitID() {
        return "YOUR_MAX_UNIT_ID";
    }

    static String getgoogleAdManager_appID() {
        return "TODO";
    }
}
