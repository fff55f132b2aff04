/*
 * Connects the Vungle publisher SDK to the shared ad-network interface. On API level 11
 * (HONEYCOMB) or higher, the constructor initializes the VunglePub singleton with the app id and
 * installs an event listener that turns ad start and end into AdWillShow and AdDismissed.
 * getCreator returns null on older devices, so no instance is made there. No download is
 * requested: FetchAd answers at once from isAdPlayable.
 */
package com.garnolia.brainlib.ads_android;

import android.os.Build;
import android.util.Log;

import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

public class VungleAdNetwork extends JavaExternalAdNetwork {

	/**
	 * Taken from the singleton at construction, even before the compatibility check in the
	 * constructor.
	 */
	final VunglePub vunglePub = VunglePub.getInstance();

	public VungleAdNetwork(int cxxPtr) {
		super(cxxPtr);

		if (IsDeviceCompatible()) {
			final String vungleAppId = LibraryIds.getVungle();
			vunglePub.init(this.GetActivity(), vungleAppId);
			vunglePub.setEventListeners(new EventListener() {

				@Override
				public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {

				}

				@Override
				public void onAdStart() {
					VungleAdNetwork.this.AdWillShow();
				}

				@Override
				public void onAdEnd(boolean wasSuccessfulView) {
					// AdDismissed is reported whether or not the view counted as successful.
					VungleAdNetwork.this.AdDismissed();
				}

				@Override
				public void onAdPlayableChanged(boolean isAdPlayable) {

				}

				@Override
				public void onAdUnavailable(String reason) {

				}
			});
		}
		else {
			Log.i("VungleAdNetwork", "Device sdk version too low, can't use vungle ad netowork.  Sdk Level = " + Integer.toString(Build.VERSION.SDK_INT));
		}
	}

	public static boolean IsDeviceCompatible() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	static JavaExternalAdNetwork.AdNetworkCreator getCreator() {
		AdNetworkCreator creator = null;

		if (IsDeviceCompatible()) {
			creator = new JavaExternalAdNetwork.AdNetworkCreator() {

				@Override
				public JavaExternalAdNetwork Create(int ptr) {
					return new VungleAdNetwork(ptr);
				}
			};
		}

		creator = creator;

		return creator;
	}

	@Override
	public String GetName() {
		return "vungle";
	}

	@Override
	public void FetchAd() {
		Log.d("robin", "VungleAdNetwork::FetchAd()");
		// Reports synchronously, within the FetchAd call, from the SDK's current playable state;
		// no asynchronous fetch result ever arrives.
		if (IsReady()) {
			AdFetchSucceeded();
		}
		else {
			AdFetchFailed();
		}
	}

	@Override
	public void ShowAd() {
		Log.d("robin", "VungleAdNetwork::ShowAd()");
		// No AdWillShow here; it is reported from onAdStart once playback begins.
		vunglePub.playAd();
	}

	@Override
	public boolean IsReady() {
		return vunglePub.isAdPlayable();
	}
}
