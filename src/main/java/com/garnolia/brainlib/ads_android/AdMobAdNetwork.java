/*
 * Wraps a Google Mobile Ads interstitial behind the shared ad-network interface. FetchAd builds a
 * new InterstitialAd with the AdMob unit id, attaches a listener and starts loading. The listener
 * reports a load, a failure or a close back to the base class. The interstitialAd field is the
 * state these calls share: IsReady needs it non-null and loaded, and ShowAd calls show on it
 * directly, so FetchAd must have run first.
 */
package com.garnolia.brainlib.ads_android;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobAdNetwork extends JavaExternalAdNetwork {
	
	static JavaExternalAdNetwork.AdNetworkCreator getCreator(){
		return new JavaExternalAdNetwork.AdNetworkCreator() {
			
			@Override
			public JavaExternalAdNetwork Create(int ptr) {
				return new AdMobAdNetwork(ptr);
			}
		};
	}
	
	public AdMobAdNetwork(int cxxPtr){
		super(cxxPtr);
	}

	@Override
	public String GetName() {
		return "admob";
	}
	
	/**
	 * Replaced on each FetchAd and set to null after a failed load or a close.
	 */
	InterstitialAd interstitialAd;
	
	@Override
	public void FetchAd() {
		Log.d("AdMob", "FetchAd()");
		
		interstitialAd = new InterstitialAd(this.GetActivity());
		// Captured so the failure callback can tell whether the field still holds the ad this
		// listener was made for.
		final InterstitialAd fetchedAd = interstitialAd;
        interstitialAd.setAdUnitId(LibraryIds.getAdMob());

		interstitialAd.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				Log.d("AdMob", "onAdLoaded()");

				AdFetchSucceeded();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.d("AdMob", "onAdFailedToLoad()");

                // Both the failure path and the close path null the field, so each reports to the
                // base class at most once per ad object. A failure of an ad that a later FetchAd has
                // replaced reports nothing and leaves the newer ad alone.
                if(interstitialAd == fetchedAd) {
                    AdFetchFailed();
                    interstitialAd.setAdListener(null);
                    interstitialAd = null;
                }
			}

			@Override
			public void onAdClosed() {
				Log.d("AdMob", "onAdClosed()");
                // Clearing the field here makes IsReady return false until the next FetchAd, and a
                // repeated close callback reports nothing.
                if(interstitialAd != null) {
                    AdDismissed();

                    interstitialAd.setAdListener(null);
                    interstitialAd = null;
                }
			}

			@Override
			public void onAdLeftApplication() {
				Log.d("AdMob", "onAdLeftApplication()");
			}
		});

		interstitialAd.loadAd(new AdRequest.Builder().build());
	}

	@Override
	public void ShowAd() {
		Log.d("AdMob", "ShowAd()");
		// The base class hears about the show before show() is called, not from a display
		// callback.
		AdWillShow();

		interstitialAd.show();
	}

	@Override
	public boolean IsReady() {
        Log.d("AdMob", "IsReady interstital:" + Boolean.toString(interstitialAd != null));
        if(interstitialAd != null) {
            Log.d("AdMob", "IsReady loaded:" + Boolean.toString(interstitialAd.isLoaded()));
        }
        // The null check comes first so isLoaded is never called after a failure or a close has
        // cleared the field.
        return  interstitialAd != null && interstitialAd.isLoaded();
	}

}
