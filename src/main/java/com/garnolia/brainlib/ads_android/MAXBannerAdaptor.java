/*
 * Wraps an AppLovin MAX banner view so the shared banner adaptor base class can fetch, place, move
 * and hide it. FetchAd builds a hidden MaxAdView and starts a load. The inner listener records the
 * loaded ad and forwards load, display, click and expand events to the base class. ShowAd wraps
 * the view in a PopupWindow at the given rect on the UI thread. SetRect moves that window and
 * HideAd removes it. ShowAd and HideAd use the view made by FetchAd, so FetchAd must come first.
 */
package com.garnolia.brainlib.ads_android;

import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.garnolia.brainlib.core_android.Core;
import com.garnolia.brainlib.core_android.GDPRConsentManager;
import com.garnolia.brainlib.java_events.Delegate0;

public class MAXBannerAdaptor extends JavaBannerAdaptor
{
	final static String TAG = "MAXBannerAdaptor";

	// ---------------------------------------------------------------------------------------------------------------------
	static BannerAdaptorCreator getCreator()
	{
		// Each call of the returned creator builds a new adaptor for the given handle.
		return handle -> new MAXBannerAdaptor(handle);
	}

	// ---------------------------------------------------------------------------------------------------------------------
	private MaxAdView banner;
	/**
	 * Last ad reported loaded. It is null before any load, after a failed load, or after a hide
	 * event that arrives with no popup; the three info getters then return "no ad loaded".
	 */
	private MaxAd currentAd;
	/**
	 * Non-null from ShowAd's UI-thread step until HideAd or the next ShowAd dismisses it. The
	 * listener checks it to tell whether the banner is on screen.
	 */
	private PopupWindow popup;

	// ---------------------------------------------------------------------------------------------------------------------
	private MAXBannerAdaptor(long handle)
	{
		super(handle);

		// Consent is true only when the status is PersonalizedAds. It is set once here and set
		// again by the delegate on every status change, and each adaptor instance registers its
		// own delegate.
		AppLovinPrivacySettings.setHasUserConsent(GDPRConsentManager.GetStatus() == GDPRConsentManager.Status.PersonalizedAds, GetActivity());
		GDPRConsentManager.onStatusChanged.Add(new Delegate0()
		{
			@Override
			public void run()
			{
				AppLovinPrivacySettings.setHasUserConsent(GDPRConsentManager.GetStatus() == GDPRConsentManager.Status.PersonalizedAds, GetActivity());
			}
		});
	}

	// ---------------------------------------------------------------------------------------------------------------------
	@Override
	public String GetName()
	{
		return "max";
	}

	// ---------------------------------------------------------------------------------------------------------------------
	@Override
	public String GetPlacementId()
	{
		return currentAd == null ? "no ad loaded" : currentAd.getAdUnitId();
	}
	// ---------------------------------------------------------------------------------------------------------------------
	@Override
	public String GetMediatedNetworkName()
	{
		return currentAd == null ? "no ad loaded" : currentAd.getNetworkName();
	}

	// ---------------------------------------------------------------------------------------------------------------------
	@Override
	public String GetAdditionalInfo()
	{
		return
			" - MAX mediation: " + (currentAd == null ? "no ad loaded" : currentAd.getNetworkName());
	}

	// ---------------------------------------------------------------------------------------------------------------------
	private class BannerAdListener implements MaxAdViewAdListener
	{
		@Override
		public void onAdLoaded(MaxAd ad)
		{
			Core.DebugLog(TAG, "onAdLoaded()");
			// Keeping the ad lets the getters report its unit id and network name.
			currentAd = ad;
			AdLoaded();
		}

		@Override
		public void onAdLoadFailed(String adUnitId, int errorCode)
		{
			Core.DebugLog(TAG, "onAdLoadFailed(): " + errorCode);
			currentAd = null;
			AdLoadFailed();
		}

		@Override
		public void onAdHidden(MaxAd ad)
		{
			Core.DebugLog(TAG, "onAdHidden()");
			// While a popup exists the hide event is ignored, so the ad stays recorded and the
			// base class is not told.
			if (popup == null)
			{
				currentAd = null;
				AdHidden();
			}
		}

		@Override
		public void onAdDisplayFailed(MaxAd ad, int errorCode)
		{
			// Display failures are only logged and never reach the base class.
			Core.DebugLog(TAG, "onAdDisplayFailed(): " + errorCode);
		}

		@Override
		public void onAdDisplayed(MaxAd ad)
		{
			Core.DebugLog(TAG, "onAdDisplayed()");
			// A display before ShowAd has built a popup is not forwarded; ShowAd reports its own
			// display itself.
			if (popup != null && popup.isShowing())
			{
				AdDisplayed();
			}
		}

		@Override
		public void onAdClicked(MaxAd ad)
		{
			Core.DebugLog(TAG, "onAdClicked()");
			AdClicked();
		}

		@Override
		public void onAdExpanded(MaxAd ad)
		{
			Core.DebugLog(TAG, "onAdExpanded()");
			AdExpanded();
		}

		@Override
		public void onAdCollapsed(MaxAd ad)
		{
			Core.DebugLog(TAG, "onAdCollapsed()");
			AdCollapsed();
		}
	}

	// ---------------------------------------------------------------------------------------------------------------------
	/**
	 * Fetch a new ad.
	 *
	 * @param adUnitId
	 */
	@Override
	public void FetchAd(String adUnitId, Rect rect)
	{
		Log.d(TAG, "FetchAd(" + adUnitId + ")");

		// Each fetch builds a new hidden view sized to the rect; it stays GONE until ShowAd. The
		// view it replaces is destroyed.
		if (banner != null)
			banner.destroy();
		banner = new MaxAdView(adUnitId, GetActivity());
		banner.setVisibility(View.GONE);
		banner.setListener(new BannerAdListener());
		// The view is sized from the rect, so a rect of (0,0,320,50) gives a 320 by 50 view.
		banner.setLayoutParams( new FrameLayout.LayoutParams(rect.width(), rect.height()));
		banner.setBackgroundColor(0x00000000);

		banner.loadAd();
	}

	// ---------------------------------------------------------------------------------------------------------------------
	@Override
	public void FetchAd(Rect rect)
	{
		Log.d(TAG, "FetchAd() " + rect.toString());
		// Uses the library's default MAX banner unit id.
		FetchAd(LibraryIds.getMaxBannerID(), rect);
	}

	// ---------------------------------------------------------------------------------------------------------------------
	@Override
	public void ShowAd(Rect rect)
	{
		Log.d(TAG, "ShowAd() " + rect.toString());
		// Visibility and auto-refresh change on the calling thread at once, before the UI-thread
		// block runs, so IsShowing is already true when ShowAd returns.
		banner.setVisibility(View.VISIBLE);
		banner.startAutoRefresh();

		GetActivity().runOnUiThread(() ->
		{
			// Any earlier popup is dismissed first, so the view is held by only one window.
			if (popup != null)
			{
				Log.d(TAG, "killing popup and banner");
				popup.dismiss();
				popup = null;
			}

			banner.setVisibility(View.VISIBLE);
			popup = new PopupWindow(banner);

			popup.setWindowLayoutMode( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			popup.setClippingEnabled(false);

			// On API 23 and later the window is shown before the size is applied as FrameLayout
			// params; on older levels WindowManager params are set before showing.
			if(Build.VERSION.SDK_INT>=23)
			{
				// NO_GRAVITY makes rect.left and rect.top absolute offsets for the window.
				popup.showAtLocation(new LinearLayout(GetActivity()), Gravity.NO_GRAVITY, rect.left, rect.top);
				popup.getContentView().setLayoutParams(new FrameLayout.LayoutParams(rect.width(), rect.height()));
			}
			else
			{
				popup.getContentView().setLayoutParams(new WindowManager.LayoutParams(rect.width(), rect.height()));
				popup.showAtLocation(new LinearLayout(GetActivity()), Gravity.NO_GRAVITY, rect.left, rect.top);
			}

			popup.update();
			// Reported here on every ShowAd, whatever the listener sees.
			AdDisplayed();
		});
	}

	// ---------------------------------------------------------------------------------------------------------------------
	@Override
	public void SetRect(Rect rect)
	{
		Core.DebugLog(TAG,"SetRect() " + rect.toString());

		GetActivity().runOnUiThread(() ->
		{
			Core.DebugLog(TAG, "popup update");
			// Does nothing when no popup is showing. The rect is not stored, so a later ShowAd
			// must pass its own.
			if(popup != null && popup.isShowing())
			{
				if(Build.VERSION.SDK_INT>=23)
				{
					popup.getContentView().setLayoutParams(new FrameLayout.LayoutParams(rect.width(), rect.height()));
				}
				else
				{
					// On older levels the window is dismissed and shown again, anchored on its own
					// content view, so that the new params take effect.
					popup.dismiss();
					popup.getContentView().setLayoutParams(new WindowManager.LayoutParams(rect.width(), rect.height()));
					popup.showAtLocation(popup.getContentView(), Gravity.NO_GRAVITY, rect.left, rect.top);
				}

				// Both branches finish by moving and resizing the window to the rect.
				popup.update(rect.left, rect.top, rect.width(), rect.height());
			}
		});
	}

	// ---------------------------------------------------------------------------------------------------------------------
	@Override
	public void HideAd()
	{
		Core.DebugLog(TAG, "HideAd()");
		// Refresh stops at once on the caller's thread; the view is hidden later.
		banner.stopAutoRefresh();

		// The banner may be on screen, so it is hidden on the UI thread, once its popup is gone.
		GetActivity().runOnUiThread(() ->
		{
			Core.DebugLog(TAG, "dismissing popup");
			if (popup != null)
			{
				Core.DebugLog(TAG, "killing popup and banner");
				popup.dismiss();
				popup = null;
			}
			// GONE makes IsShowing return false.
			banner.setVisibility(View.GONE);
		});
	}

	// ---------------------------------------------------------------------------------------------------------------------
	@Override
	public boolean IsShowing()
	{
		// Reports the view's visibility, not the popup's state.
		return banner != null && banner.getVisibility() == View.VISIBLE;
	}
}
