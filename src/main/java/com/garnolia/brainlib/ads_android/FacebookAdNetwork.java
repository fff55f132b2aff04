/*
 * Connects a Facebook Audience Network interstitial to the shared ad-network interface, with the
 * class acting as its own listener. The constructor creates a single ad with the Facebook
 * placement id, but only on devices at API level 15 (ICE_CREAM_SANDWICH_MR1) or higher. On older
 * devices the creator returns null, so no instance is made there. FetchAd reloads that same ad
 * object each time, and the listener methods report load, error, display and dismissal back to the
 * base class.
 */
package com.garnolia.brainlib.ads_android;

import android.os.Build;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class FacebookAdNetwork extends JavaExternalAdNetwork implements InterstitialAdListener {

	public FacebookAdNetwork(int cxxPtr){
		super(cxxPtr);
		
		if(IsDeviceCompatible()){
			interstitialAd = new InterstitialAd(this.GetActivity(), LibraryIds.getFacebook());
			interstitialAd.setAdListener(this);
		}
		else {
			Log.i("FacebookAdNetwork", "Device sdk version too low, can't use facebook ad netowork.  Sdk Level = " + Integer.toString(Build.VERSION.SDK_INT));
		}
	}
	
	static JavaExternalAdNetwork.AdNetworkCreator getCreator(){
		return new JavaExternalAdNetwork.AdNetworkCreator() {
			
			@Override
			public JavaExternalAdNetwork Create(int ptr) {
				FacebookAdNetwork ret = null;
				// On an incompatible device no network is built and Create returns null.
				if(IsDeviceCompatible()){
					ret = new FacebookAdNetwork(ptr);
				}
				
				ret = ret;
				
				return ret;
			}
		};
	}
	
	private InterstitialAd interstitialAd = null;
	
	public static boolean IsDeviceCompatible(){
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;	//is ICS_MR1 or higher
	}

	@Override
	public String GetName() {
		return "facebook";
	}

	@Override
	public void FetchAd() {
		Log.i("FacebookAdNetwork", "FetchAd()");
		if(IsDeviceCompatible()){
			interstitialAd.loadAd();
		}
		else {
			Log.i("FacebookAdNetwork", "Device sdk version is too low, can't use facebook ad netowork.  Sdk Level = " + Integer.toString(Build.VERSION.SDK_INT));
		}
	}

	@Override
	public void ShowAd() {
		interstitialAd.show();
	}

	@Override
	public boolean IsReady() {
		// The field stays null on incompatible devices, so the null check makes this false there.
		return interstitialAd != null && interstitialAd.isAdLoaded();
	}

	@Override
	public void onAdClicked(Ad arg0) {
		
	}

	@Override
	public void onAdLoaded(Ad arg0) {
		this.AdFetchSucceeded();
	}

	@Override
	public void onError(Ad arg0, AdError arg1) {
		// Every onError is reported as a fetch failure, whatever stage it came from.
		Log.i("FacebookAdNetwork", "errormsg=" + arg1.getErrorMessage() + " errorcode=" + Integer.toString(arg1.getErrorCode()));
		this.AdFetchFailed();
	}

	@Override
	public void onInterstitialDismissed(Ad arg0) {
		AdDismissed();
	}

	@Override
	public void onInterstitialDisplayed(Ad arg0) {
		// Reported from the display callback, after Facebook shows the ad, rather than from
		// ShowAd.
		AdWillShow();
	}
}
