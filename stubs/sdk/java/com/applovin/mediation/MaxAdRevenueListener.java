// Stand-in for the AppLovin MAX SDK (see README, stubs/): plain, no network.
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
