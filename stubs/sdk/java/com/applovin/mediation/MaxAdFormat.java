// Stand-in for the AppLovin MAX SDK (see README, stubs/): plain, no network.
package com.applovin.mediation;

public final class MaxAdFormat {
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat("INTER");

    private final String label;

    private MaxAdFormat(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
