// Stand-in for the AppLovin MAX SDK (see README, stubs/): plain, no network.
package com.applovin.mediation;

public interface MaxAd {
    String getNetworkName();

    double getRevenue();

    MaxAdFormat getFormat();

    String getAdUnitId();

    String getPlacement();

    String getNetworkPlacement();
}
