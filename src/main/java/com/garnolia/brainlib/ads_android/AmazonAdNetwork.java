/*
 * Runs Amazon interstitials through the shared ad-network interface. The constructor registers the
 * app key with AdRegistration. FetchAd creates and loads an ad only when the field is empty, so a
 * repeated fetch while an ad is loading or loaded does nothing. MyCustomAdListener passes load,
 * failure and dismissal back to the base class. On failure and on dismissal it first clears the
 * field through resetInterstitialAd, so the next FetchAd starts a new ad.
 */
package com.garnolia.brainlib.ads_android;

import android.util.Log;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DefaultAdListener;
import com.amazon.device.ads.InterstitialAd;

public class AmazonAdNetwork extends JavaExternalAdNetwork {

    static JavaExternalAdNetwork.AdNetworkCreator getCreator(){
        return new JavaExternalAdNetwork.AdNetworkCreator() {

            @Override
            public JavaExternalAdNetwork Create(int ptr) {
                return new AmazonAdNetwork(ptr);
            }
        };
    }

    public AmazonAdNetwork(int cxxPtr){
        super(cxxPtr);

        // Runs for every instance created, so the app key is set again whenever the creator makes
        // a new network.
        AdRegistration.setAppKey(LibraryIds.getAmazon());
    }

    @Override
    public String GetName() {
        return "amazon";
    }

    private InterstitialAd interstitialAd = null;

    @Override
    public void FetchAd() {
        Log.d("AmazonAd", "FetchAd()");
        // An existing ad is left alone rather than reloaded.
        if(interstitialAd == null) {
            interstitialAd = new InterstitialAd(GetActivity());
            interstitialAd.setListener(new MyCustomAdListener(this));
            interstitialAd.loadAd();
        }
    }

    @Override
    public void ShowAd() {
        Log.d("AmazonAd", "ShowAd()");
        AdWillShow();
        interstitialAd.showAd();
    }

    @Override
    public boolean IsReady() {
        // A failed load nulls the field through the listener, so this returns false after a
        // failure and true once an existing ad has stopped loading.
        return interstitialAd != null && !interstitialAd.isLoading();
    }


    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    /**
     * Expects the field to be non-null; it detaches the listener before dropping the ad.
     */
    public void resetInterstitialAd() {
        interstitialAd.setListener(null);
        interstitialAd = null;
    }

    class MyCustomAdListener extends DefaultAdListener {

        AmazonAdNetwork adNetwork = null;

        public MyCustomAdListener(AmazonAdNetwork adNetwork) {
            this.adNetwork = adNetwork;
        }

        @Override
        public void onAdLoaded(final Ad ad, final AdProperties adProperties) {
            Log.d("AmazonAd", "onAdLoaded()");
            this.adNetwork.AdFetchSucceeded();
        }

        @Override
        public void onAdFailedToLoad(final Ad ad, final AdError error) {
            Log.d("AmazonAd", "onAdFailedToLoad() errormsg=" + error.getMessage() + " errorcode=" + error.getCode());
            // The reset comes before the report, so a FetchAd started in reaction to the report
            // sees an empty field and loads a new ad instead of doing nothing.
            this.adNetwork.resetInterstitialAd();
            this.adNetwork.AdFetchFailed();
        }

        @Override
        public void onAdExpanded(final Ad ad) {

        }

        @Override
        public void onAdCollapsed(final Ad ad) {

        }


        @Override
        public void onAdDismissed(final Ad ad) {
            Log.d("AmazonAd", "onAdDismissed()");
            // Same order as the failure path: clear first, then report, so a fetch started from
            // AdDismissed is not blocked by the guard in FetchAd.
            this.adNetwork.resetInterstitialAd();
            this.adNetwork.AdDismissed();
        }
    }
}
