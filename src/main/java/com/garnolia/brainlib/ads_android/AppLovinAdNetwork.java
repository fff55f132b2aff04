/*
 * Connects AppLovin interstitials to the shared ad-network interface without keeping an ad object
 * between calls. Every call obtains the SDK through GetAppLovinSdkInstance, using the AppLovin key
 * and the current activity. FetchAd asks the ad service to load the next interstitial and reports
 * the result, IsReady asks whether one is preloaded, and ShowAd creates a new dialog on each call.
 * The dialog's display listener reports show and hide, and expectingDismiss pairs them so that
 * AdDismissed follows only a hide that came after a display.
 */
package com.garnolia.brainlib.ads_android;

import android.util.Log;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;

public class AppLovinAdNetwork extends JavaExternalAdNetwork {

    static JavaExternalAdNetwork.AdNetworkCreator getCreator(){
        return new JavaExternalAdNetwork.AdNetworkCreator() {

            @Override
            public JavaExternalAdNetwork Create(int ptr) {
                return new AppLovinAdNetwork(ptr);
            }
        };
    }

    public AppLovinAdNetwork(int cxxPtr){
        super(cxxPtr);

    }

    /**
     * Set true when an ad is displayed and cleared once its dismissal has been reported; because
     * it is a field, it spans dialogs from different ShowAd calls.
     */
    private boolean expectingDismiss = false;

    @Override
    public String GetName() {
        return "applovin";
    }

    @Override
    public void FetchAd() {
        Log.d("AppLovin", "FetchAd()");

        AppLovinSdk sdk = GetAppLovinSdkInstance();
        // The received ad (arg0) is not stored; showing relies on the SDK's own preloaded
        // interstitial.
        sdk.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL,new AppLovinAdLoadListener() {

            @Override
            public void adReceived(AppLovinAd arg0) {
                Log.d("AppLovin", "adReceived()");
                AdFetchSucceeded();
            }

            @Override
            public void failedToReceiveAd(final int errorCode) {
                Log.d("AppLovin", "failedToReceiveAd() error - " + Integer.toString(errorCode));
                AdFetchFailed();
            }
        });
    }

    @Override
    public void ShowAd() {
        Log.d("AppLovin", "ShowAd()");

        AppLovinSdk sdk = GetAppLovinSdkInstance();
        AppLovinInterstitialAdDialog interstitialAd = AppLovinInterstitialAd.create(sdk, GetActivity());
        interstitialAd.setAdDisplayListener(new AppLovinAdDisplayListener(){

            @Override
            public void adHidden(AppLovinAd arg0) {
                Log.d("AppLovin", "adHidden()");
                // A hide with no display before it reports nothing, so AdDismissed is never sent
                // without a prior AdWillShow from this listener.
                if(expectingDismiss) {
                    AdDismissed();
                    expectingDismiss = false;
                }
            }

            @Override
            public void adDisplayed(AppLovinAd arg0) {
                Log.d("AppLovin", "adDisplayed()");
                // Reported once the ad is already on screen, not before show() is called.
                AdWillShow();
                expectingDismiss = true;

            }

        });
        interstitialAd.show();
    }

    @Override
    public boolean IsReady() {
        AppLovinSdk sdk = GetAppLovinSdkInstance();
        // Only the SDK's preload state decides readiness; no fetch result is recorded here.
        boolean ready = sdk.getAdService().hasPreloadedAd(AppLovinAdSize.INTERSTITIAL);
        return ready;
    }

    private AppLovinSdk GetAppLovinSdkInstance() {
        // Builds new default settings on every call and passes the current activity.
        return AppLovinSdk.getInstance(LibraryIds.getAppLovin(), new AppLovinSdkSettings(), GetActivity());
    }
}
