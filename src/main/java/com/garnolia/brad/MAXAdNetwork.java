/*
 * Runs an AppLovin MAX interstitial behind the JavaExternalAdNetwork interface, with an Amazon bid
 * attached to the first load. The constructor sets up the AppLovin and Amazon SDKs. FetchAd
 * creates the interstitial and loads it, and the listener classes turn MAX callbacks into the base
 * class's fetch, show, dismiss and revenue callbacks. interstitialAd and isFirstLoad are static,
 * so every instance shares one ad, and only the first fetch requests an Amazon bid. GetPrice
 * reports the loaded ad's revenue as CPM. expectingDismiss makes a hidden ad report AdDismissed
 * once, and only after it was shown.
 */
package com.garnolia.brad;

import android.os.Build;
import android.util.Log;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.MRAIDPolicy;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;

public class MAXAdNetwork extends JavaExternalAdNetwork
{
    public static String TAG = "MAX";
    
    /**
     * JELLY_BEAN is API level 16; on older devices the creator returns no network and the
     * constructor skips all SDK setup.
     */
    public static boolean IsDeviceCompatible() { return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN; }
    static AdNetworkCreator getCreator()
    {
        // Returns null instead of an instance on incompatible devices, so any caller of Create
        // must handle null.
        return (externalAdNetworkWrapper) -> { return IsDeviceCompatible() ? new MAXAdNetwork(externalAdNetworkWrapper) : null; };
    }

    public MAXAdNetwork(long externalAdNetworkWrapper)
    {
        super(externalAdNetworkWrapper);

        if(IsDeviceCompatible() == false)
        {
            Log.i(TAG, "Device sdk version too low, can't use MAX ad network.  Sdk Level = "+Integer.toString(Build.VERSION.SDK_INT));
            return;
        }
        
        // The mediation provider is set on the SDK instance before initializeSdk starts.
        AppLovinSdk.getInstance(GetActivity()).setMediationProvider("max");
        // Initialization finishes asynchronously; this listener only logs, and IsInitialized reads
        // the SDK's own state instead.
        AppLovinSdk.initializeSdk(this.GetActivity(), new AppLovinSdk.SdkInitializationListener()
        {
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                Log.d("Max", "MAX sdk successfully initialized");
            }
        });
        AppLovinSdk.getInstance(GetActivity()).getSettings().setMuted(true);

        Brad.UpdatePrivacyPreferences();
          
        // Registers Amazon with its app ID and names MAX as the mediating network; FetchAd later
        // hands the Amazon bid result to MAX through local extra parameters.
        AdRegistration.getInstance(gen_library_ids.getamazon_appId(), GetActivity());
        AdRegistration.setAdNetworkInfo(new DTBAdNetworkInfo(DTBAdNetwork.MAX));
        AdRegistration.setMRAIDSupportedVersions(new String[]{"1.0", "2.0", "3.0"});
        AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);
    }

    @Override
    public boolean IsInitialized()
    {
        AppLovinSdk sdk = AppLovinSdk.getInstance(GetActivity());
        return sdk.isInitialized();
    }

    @Override
    public String GetName() { return "max"; }

    /**
     * For example, a null ad gives " - MAX mediation: no ad loaded"; any other ad gives its
     * network name after the same prefix.
     */
    private String GetAdditionalInfo(MaxAd ad) {
        String mediationInfo = ad == null ? "no ad loaded" : ad.getNetworkName();
        Log.d(TAG, "mediation info: " + mediationInfo);
        return " - MAX mediation: " + mediationInfo;
    }

    /**
     * Created in the FetchAd call that builds interstitialAd, so it is bound to that instance. Its
     * callbacks report through that instance's handle and its expectingDismiss, even when another
     * instance triggers the load or show.
     */
    private class ApplovinMaxAdListener implements MaxAdListener
    {
        public void onAdLoaded(MaxAd ad) {
            Log.d(TAG, "onAdLoaded()");
            MediatedInfoAvailable(GetAdditionalInfo(ad));
            // Stored so GetPrice can report it; MediatedInfoAvailable is sent before
            // AdFetchSucceeded.
            revenueForCurrentAd = ad.getRevenue();

            AdFetchSucceeded();
        }
        public void onAdDisplayed(MaxAd ad) {
            Log.d(TAG, "onAdDisplayed()");

            MAXAdNetwork.AppsFlyerAdViewEvent.Invoke(ad.getNetworkName(), "Interstitial", gen_library_ids.getmax_unitID());

            // Built the same way as in ApplovinAdRevenueListener: the currency is fixed as "USD"
            // and the country code comes from the SDK configuration.
            AdRevenueData ad_info = new AdRevenueData();
            ad_info.revenue = ad.getRevenue();
            ad_info.currency = "USD";
            ad_info.adFormat = ad.getFormat().getLabel();
            ad_info.adUnitId = ad.getAdUnitId();
            ad_info.placement = ad.getPlacement();
            ad_info.networkPlacement = ad.getNetworkPlacement();
            ad_info.countryCode = AppLovinSdk.getInstance( GetActivity().getApplicationContext() ).getConfiguration().getCountryCode();
            ad_info.networkName = ad.getNetworkName();
            AdWillShow(ad_info);

            // Set only after AdWillShow, so DismissAd reports a dismissal only for an ad that was
            // displayed.
            expectingDismiss = true;
        }
        public void onAdClicked(MaxAd ad) {
            Log.d(TAG, "onAdClicked()");
            MAXAdNetwork.AppsFlyerAdClickEvent.Invoke(ad.getNetworkName(), "Interstitial", gen_library_ids.getmax_unitID());
        }
        public void onAdHidden(MaxAd ad) {
            Log.d(TAG, "onAdHidden()");
            // Goes through DismissAd, so the expectingDismiss check reports AdDismissed at most
            // once per display.
            DismissAd();
        }
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            Log.d(TAG, "onAdLoadFailed() error - " + error);
            AdFetchFailed();
        }
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            // Reports AdDismissed directly, bypassing the expectingDismiss check, so a failed show
            // still ends with a dismissal.
            Log.d(TAG, "onAdDisplayFailed() error - " + error);
            AdDismissed();
        }
    }

    private class ApplovinAdRevenueListener implements MaxAdRevenueListener
    {
        private String TAG = "MaxAdRevenueListener";

        @Override
        public void onAdRevenuePaid(MaxAd ad) {
            AdRevenueData ad_info = new AdRevenueData();
            ad_info.revenue = ad.getRevenue();
            ad_info.currency = "USD";
            ad_info.adFormat = ad.getFormat().getLabel();
            ad_info.adUnitId = ad.getAdUnitId();
            ad_info.placement = ad.getPlacement();
            ad_info.networkPlacement = ad.getNetworkPlacement();
            ad_info.countryCode = AppLovinSdk.getInstance( GetActivity().getApplicationContext() ).getConfiguration().getCountryCode();
            ad_info.networkName = ad.getNetworkName();
            AdRevenue(ad_info);
        }
    }

    @Override
    public void FetchAd(String placement)
    {
        Log.d(TAG, "FetchAd()");
        
        /*
            Loading:
            -First load creates the interstitial and requests an Amazon bid, whose result is attached before the MAX load.
            -Later loads go straight to MAX.
         */
        if(IsDeviceCompatible()) 
        {
          // isFirstLoad is static and is cleared before the Amazon bid returns. Every later call,
          // on any instance, goes straight to loadAd, even while that bid is still pending.
          if(isFirstLoad)
          {
              isFirstLoad = false;
              
              // The ad is created once and then shared by all instances.
              if(interstitialAd == null)
              {
                  interstitialAd = new MaxInterstitialAd( gen_library_ids.getmax_unitID(),  GetAppLovinSdkInstance(), GetActivity());
                  interstitialAd.setListener( new ApplovinMaxAdListener() );
                  interstitialAd.setRevenueListener(new ApplovinAdRevenueListener());
              }
              
              DTBAdRequest loader = new DTBAdRequest();
              // Requests a single 320x480 video bid for the Amazon unit ID.
              loader.setSizes(new DTBAdSize.DTBVideo(320, 480, gen_library_ids.getamazon_unitID()));
              loader.loadAd(new DTBAdCallback() {
                  @Override
                  public void onSuccess(DTBAdResponse adResponse) 
                  {
                      // Either outcome is attached under its own key before loadAd runs, so the
                      // MAX load happens whether or not the bid succeeded.
                      interstitialAd.setLocalExtraParameter("amazon_ad_response", adResponse);
                      interstitialAd.loadAd();
                  }
    
                  @Override
                  public void onFailure(AdError adError) 
                  {
                      interstitialAd.setLocalExtraParameter("amazon_ad_error", adError);
                      interstitialAd.loadAd();
                  }
              });
          }
          else
          {
              // Relies on the interstitialAd that the first call created.
              interstitialAd.loadAd();
          }
        }//End devicecompatible.
        else {
            Log.i(TAG, "Device sdk version too low, can't use MAX ad network.  Sdk Level = "+Integer.toString(Build.VERSION.SDK_INT));
        }
    }

    @Override
    public void ShowAd()
    {
        Log.d(TAG, "ShowAd()");
        // interstitialAd stays null until the first FetchAd, so ShowAd must follow a fetch.
        interstitialAd.showAd();
    }

    @Override
    public void DismissAd()
    {
        Log.d(TAG, "DismissAd()");
        // True only between onAdDisplayed and the first dismiss after it; repeated calls, or a
        // DismissAdOnMainThread before any show, report nothing.
        if(expectingDismiss)
        {
            expectingDismiss = false;
            AdDismissed();
        }
    }

    @Override
    public boolean IsReady()
    {
      // Returns false until the first FetchAd has created the shared ad.
      if (interstitialAd != null) {
        return interstitialAd.isReady();
      } else {
        return false;
      }
    }

    @Override
    public void NotifyPostbidWin()
    {

    }

    @Override
    public void NotifyPostbidLoss(String winnerId, double winnerPriceCPM)
    {

    }

    public static void SetGDPRConsent(boolean GDPRAccepted)
    {
        // Static, but it reads the static Activity, so Init must already have run.
        AppLovinPrivacySettings.setHasUserConsent(GDPRAccepted, GetActivity());
    }

    @Override
    public double GetPrice()
    {
        // Revenue is per impression in USD and is scaled to CPM, so 0.004 becomes 4.0. Returns 0
        // until an ad is ready, including before the first FetchAd.
        if (interstitialAd != null && interstitialAd.isReady()) {
            return revenueForCurrentAd * 1000.0;
        }
        return 0.0;
    }

    // A boolean to keep track of when the first waterfall has been completed
    private static boolean isFirstLoad = true;

    /**
     * Kept per instance, while the ad and its listener are shared by all instances.
     */
    private boolean expectingDismiss = false;
    /**
     * Revenue of the last loaded ad, as given by MaxAd.getRevenue; GetPrice scales it.
     */
    private double revenueForCurrentAd;

    /**
     * Static, so it outlives any single instance and is shared by all of them.
     */
    private static MaxInterstitialAd interstitialAd;

    private AppLovinSdk GetAppLovinSdkInstance()
    {
        // Keyed by the AppLovin SDK key, with new settings built from the application context;
        // used only when the interstitial is created.
        return AppLovinSdk.getInstance(gen_library_ids.getapplovin(), new AppLovinSdkSettings(GetActivity().getApplicationContext()), GetActivity() );
    }

    @Override
    public void FetchAdWithPriceFloor(double priceFloor)
    {

    }
}
