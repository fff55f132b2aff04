/*
 * Adapts BidMachine interstitials to the JavaExternalAdNetwork base class and reports through its
 * AdFetchSucceeded, AdFetchFailed, AdDismissed, AdExpired and MediatedInfoAvailable callbacks. A
 * fetch has two stages. FetchAdWithPriceFloor builds and sends an InterstitialRequest with a price
 * floor. When the request succeeds, LoadInterstitialAd loads an InterstitialAd from it, and that
 * ad's listener reports the outcome. ShowAd sets expectingDismiss; DismissAd, which onAdClosed
 * also calls, clears the flag, destroys the ad and reports the dismissal once.
 */
package com.garnolia.brad;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import io.bidmachine.BidMachine;
import io.bidmachine.PriceFloorParams;
import io.bidmachine.interstitial.InterstitialAd;
import io.bidmachine.interstitial.InterstitialListener;
import io.bidmachine.interstitial.InterstitialRequest;
import io.bidmachine.models.AuctionResult;
import io.bidmachine.utils.BMError;

public class BidMachineAdNetwork extends JavaExternalAdNetwork
{
    public static String TAG = "BidMachine";

    /**
     * Makes DismissAd report at most one dismissal per shown ad. It stays false when ShowAd could
     * not show.
     */
    private boolean expectingDismiss = false;

    private InterstitialAd interstitialAd;
    private InterstitialRequest.Builder interstitialRequestBuilder;
    /**
     * Holds the request from the latest fetch; LoadInterstitialAd and the postbid notifications
     * use it.
     */
    private InterstitialRequest interstitialRequest;

    private Activity appActivity;

    public static boolean IsDeviceCompatible()
    {
        // JELLY_BEAN is API level 16.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    static AdNetworkCreator getCreator()
    {
        // Devices below that level get null instead of an instance.
        return (adNetworkPtr) -> {
            if (IsDeviceCompatible())
            {
                return new BidMachineAdNetwork(adNetworkPtr);
            } else
            {
                return null;
            }
        };
    }

    public BidMachineAdNetwork(long adNetworkPtr)
    {
        super(adNetworkPtr);

        // On an incompatible device the constructor only logs, and the SDK, activity and builder
        // are left unset.
        if (!IsDeviceCompatible())
        {
            Log.i(TAG, "Device sdk version too low, can't use BidMachine ad network.  Sdk Level = " + Integer.toString(Build.VERSION.SDK_INT));
        }
        else
        {
            appActivity = GetActivity();
            BidMachine.setLoggingEnabled(true);
            // The same string "215" is also sent with click events in onAdClicked.
            BidMachine.initialize(appActivity.getApplicationContext(), "215");
            interstitialRequestBuilder = new InterstitialRequest.Builder();
            // The builder is reused for every fetch, so this one request listener serves all
            // requests.
            interstitialRequestBuilder.setListener(new BidMachineAdListener());
        }
    }

    static public void SetGDPRConsent(boolean hasUserConsent)
    {
        BidMachine.setConsentConfig(hasUserConsent, "");
    }

    @Override
    public boolean IsInitialized()
    {
        return BidMachine.isInitialized();
    }

    /**
     * Returns "ad was null" for a null ad. Otherwise it logs the auction price and returns "bid
     * machine".
     */
    private String GetAdditionalInfo(InterstitialAd ad)
    {
        Log.d(TAG,"mediation info: bid machine");
        if(ad != null)
            Log.d(TAG,"postbid price " + ad.getAuctionResult().getPrice());
        else
        {
            return "ad was null";
        }
        return (ad == null) ? "no ad loaded" : "bid machine";
    }

    private void FetchBidMachineInterstitial(double priceFloor)
    {
        // For example, a floor of 0.5 is sent under the id "mediation_price".
        PriceFloorParams priceFloorParams = new PriceFloorParams().addPriceFloor("mediation_price", priceFloor);
        interstitialRequestBuilder.setPriceFloorParams(priceFloorParams);
        // Each fetch builds a new request that replaces the previous one; that new request is what
        // postbid win or loss later reports to.
        interstitialRequest = interstitialRequestBuilder.build();
        interstitialRequest.request(appActivity.getApplicationContext());
    }

    private void LoadInterstitialAd()
    {
        // Runs after a request succeeds. A missing auction result or an expired request fails the
        // fetch without loading.
        if(interstitialRequest.getAuctionResult() == null || interstitialRequest.isExpired())
        {
            AdFetchFailed();
            return;
        }

        // An earlier ad that was never shown is released before it is replaced.
        destroyInterstitialAd();
        interstitialAd = new InterstitialAd(appActivity.getApplicationContext());
        interstitialAd.setListener(new BidMachineInterstitialAdListener());
        interstitialAd.load(interstitialRequest);
    }

    @Override
    public void FetchAd(String adUnitId)
    {
        // The ad unit id is ignored and the fetch uses a floor of 0.0.
        FetchAdWithPriceFloor(0.0);
    }

    @Override
    public void FetchAdWithPriceFloor(double priceFloor)
    {
        Log.d(TAG, "Fetch BidMachine Ad()");

        FetchBidMachineInterstitial(priceFloor);

        if (!IsDeviceCompatible())
        {
            Log.i(TAG, "Device sdk version too low, can't use BidMachine ad network.  Sdk Level = " + Integer.toString(Build.VERSION.SDK_INT));
            return;
        }
    }

    @Override
    public void ShowAd()
    {
        Log.d(TAG, "Bid Machine ShowAd()");

        // Shows only when the SDK reports the ad as both showable and loaded; otherwise the show
        // ends at once as dismissed, so the native side is not left waiting.
        if (interstitialAd != null && interstitialAd.canShow() && interstitialAd.isLoaded()) {
            // Set before show so that the later close callback is accepted by DismissAd.
            expectingDismiss = true;
            interstitialAd.show();
        } else {
            AdDismissed();
        }
    }

    @Override
    public void DismissAd()
    {
        Log.d(TAG, "Bid Machine DismissAd()");
        // A second call, for example onAdClosed after an explicit DismissAd, does nothing.
        if (expectingDismiss)
        {
            expectingDismiss = false;
            destroyInterstitialAd();
            AdDismissed();
        }
    }


    @Override
    public boolean IsReady()
    {
        // interstitialAd is null before the first load and after dismissal or a load failure,
        // and the network is then not ready.
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    @Override
    public double GetPrice()
    {
        // Reports 0.0 unless a loaded ad is held.
        if(interstitialAd != null && interstitialAd.isLoaded())
            return interstitialAd.getAuctionResult().getPrice();
        else
            return 0.0;
    }

    @Override
    public void NotifyPostbidWin()
    {
        interstitialRequest.notifyMediationWin();
    }
    @Override
    public void NotifyPostbidLoss(String adNetwork, double price)
    {
        interstitialRequest.notifyMediationLoss(adNetwork, price);
    }

    private void destroyInterstitialAd() {
        // Nulling the field makes IsReady false and GetPrice 0.0 until the next load.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    @Override
    public String GetName()
    {
        return "bidmachine";
    }

    private class BidMachineInterstitialAdListener implements InterstitialListener {

        @Override
        public void onAdLoaded(InterstitialAd loadedAd) {
            Log.d(TAG, "onAdLoaded()");

            // The mediated info is reported before the success callback.
            MediatedInfoAvailable(GetAdditionalInfo(loadedAd));
            AdFetchSucceeded();
        }

        @Override
        public void onAdLoadFailed(InterstitialAd failedAd, BMError bmError) {
            Log.d( TAG, "onAdLoadFailed() error - " + bmError.toString() );
            // The failed ad is destroyed so IsReady reports false.
            destroyInterstitialAd();
            AdFetchFailed();
        }

        @Override public void onAdShowFailed(InterstitialAd interstitialAd, BMError bmError) {
            Log.d( TAG, "onAdShowFailed() error - " + bmError.toString() );
            // A failed show is reported as a dismissal.
            AdDismissed();
        }
        @Override
        public void onAdImpression(InterstitialAd interstitialAd) {
            Log.d(TAG, "onAdImpression - " );

        }

        @Override
        public void onAdClicked(InterstitialAd interstitialAd) {
            Log.d( TAG, "onAdClicked - " );
            AppsFlyerAdClickEvent.Invoke(GetName(), "Interstitial", "215");
        }

        @Override
        public void onAdClosed(InterstitialAd interstitialAd, boolean b) {
            // Closing goes through DismissAd, so it is reported only when ShowAd actually showed
            // an ad.
            DismissAd();
            Log.d(TAG, " BidMachine onAdClosed - " );
        }
        @Override
        public void onAdExpired(InterstitialAd interstitialAd) {
            AdExpired();
            Log.d(TAG, " BidMachine onAdExpired - " );
        }
    }

    private class BidMachineAdListener implements InterstitialRequest.AdRequestListener {
        @Override
        public void onRequestSuccess(InterstitialRequest interstitialRequest, AuctionResult auctionResult) {
            // The fetch result is reported later, by the ad listener, once the load completes.
            LoadInterstitialAd();
            Log.d(TAG, "BidMachine Request Success");
        }
        @Override public void onRequestFailed(InterstitialRequest interstitialRequest, BMError bmError) {
            AdFetchFailed();
            Log.d(TAG, "BidMachine Request Failed");
        }

        @Override
        public void onRequestExpired(InterstitialRequest interstitialRequest) {
            AdFetchFailed();
            Log.d(TAG, "BidMachine Request Expired");
        }
    }
}
