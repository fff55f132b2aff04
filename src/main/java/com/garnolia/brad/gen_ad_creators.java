package com.garnolia.brad;

/**
 * Creators of the interstitial networks that JavaExternalAdNetwork hands to native code.
 */
public class gen_ad_creators {

    static JavaExternalAdNetwork.AdNetworkCreator[] makeAdNetworkCreators() {
        return new JavaExternalAdNetwork.AdNetworkCreator[] {
                MAXAdNetwork.getCreator(),
                BidMachineAdNetwork.getCreator(),
        };
    }
}
