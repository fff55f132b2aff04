// Stand-in for the AppLovin MAX SDK (see README, stubs/): plain, no network.
package com.applovin.sdk;

import java.util.Locale;

public final class AppLovinSdkConfiguration {
    AppLovinSdkConfiguration() {
    }

    public String getCountryCode() {
        return Locale.getDefault().getCountry();
    }
}
