/*
 * Adapts AppLovin MAX interstitial ads to the JavaExternalAdNetwork base so that base-class
 * callers can fetch, check, show and track one interstitial at a time. A creator builds instances
 * only on API level 16 or higher. Each instance mutes ad audio and pushes GDPR consent to
 * AppLovin, and repeats the consent push on every status change. FetchAd makes a fresh
 * MaxInterstitialAd whose inner listener turns SDK callbacks into base-class notifications and
 * keeps interstitialAd, currentAd and expectingDismiss in step. The static wrappers at the end run
 * each SDK call only when DexBridge reports the com.applovin SDK enabled, and time it with
 * StartTimeStats.
 */
package com.garnolia.brainlib.ads_android;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.garnolia.brainlib.core_android.GDPRConsentManager;
import com.garnolia.brainlib.java_events.Delegate0;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class MAXAdNetwork extends JavaExternalAdNetwork {
    /**
     * True from API level 16 upward; for example, SDK_INT 15 gives false and SDK_INT 16 gives
     * true.
     */
    public static boolean IsDeviceCompatible(){ return Build.VERSION.SDK_INT >= 16;}

    public static String TAG = "MAX";

    /**
     * Package-private factory; Create returns null on an incompatible device, so whoever calls
     * Create must handle a null network.
     */
    static AdNetworkCreator getCreator()
    {
       return new AdNetworkCreator()
       {
           @Override
           public JavaExternalAdNetwork Create(long in_context)
           {
               // The same compatibility test as the constructor, applied before construction so
               // that no instance is built on too old a device.
               if(IsDeviceCompatible())
                    return new MAXAdNetwork(in_context);
               else return null;
           }
       };
    }

    /**
     * The compatibility check here only logs, and construction goes on either way.
     */
    public MAXAdNetwork(long in_context) {
        super(in_context);
        if(!IsDeviceCompatible())
            android.util.Log.i(TAG,"Device sdk version too low, can't use MAX ad netowork.  Sdk Level = " + Integer.toString(Build.VERSION.SDK_INT));
        //Mute ad audio.
        safedk_AppLovinSdkSettings_setMuted_70a911e53ee99241c7e0372d1361266a(safedk_AppLovinSdk_getSettings_ddd19de42f0412761b4dd6e463a8acef(safedk_AppLovinSdk_getInstance_ff2a53ac534b42c9d9874201ed6ff2c0(GetActivity())), true);

        // The consent status is applied at construction and again on every status change. Every
        // constructed instance adds another delegate.
        safedk_AppLovinPrivacySettings_setHasUserConsent_564390288018b1e4f6e5311e729ac44d(GDPRConsentManager.GetStatus() == GDPRConsentManager.Status.PersonalizedAds, GetActivity());
        // The anonymous delegate captures this instance and reads the current status each time it
        // runs, so AppLovin always gets the latest status rather than the one seen at
        // construction.
        GDPRConsentManager.onStatusChanged.Add(new Delegate0(){
            @Override
            public void run() {

                // Consent is true only for PersonalizedAds; any other status value is sent as
                // false.
                safedk_AppLovinPrivacySettings_setHasUserConsent_564390288018b1e4f6e5311e729ac44d(GDPRConsentManager.GetStatus() == GDPRConsentManager.Status.PersonalizedAds, GetActivity());
            }
        });
    }

    /**
     * A fixed identifier for this adapter, unlike GetMediatedNetworkName, which reports the
     * network that filled the ad.
     */
    @Override
    public String GetName() { return "max"; }

    @Override
    public String GetMediatedNetworkName() {
        // currentAd is set only in onAdLoaded and cleared by FetchAd and by a dismissal, so
        // between a fetch and its load this returns the placeholder text.
        if (currentAd == null)
            return "no ad loaded";

        // The name of the mediated network that actually served the loaded ad, as MaxAd reports
        // it.
        return safedk_MaxAd_getNetworkName_a68613722970ad70a8a21d5b6cfa9d9c(currentAd);
    }

    @Override
    public String GetPlacementId() {
        if (currentAd == null)
            return "no ad loaded";

        // Reports the ad unit id carried by the loaded MaxAd rather than the id that was passed to
        // FetchAd.
        return safedk_MaxAd_getAdUnitId_aedd00d5ffaa425bd68ac1df9d3ee805(currentAd);
    }

    @Override
    public String GetAdditionalInfo()
    {
        // For example, before any load this gives " - MAX mediation: no ad loaded".
        return " - MAX mediation: " + GetMediatedNetworkName();
    }

    /**
     * Replaced on each compatible FetchAd and set to null after a dismissal; IsReady and ShowAd
     * act on whatever it holds.
     */
    private MaxInterstitialAd interstitialAd;
    /**
     * The ad delivered by the last onAdLoaded; it feeds the name and placement getters.
     */
    private MaxAd currentAd;
    /**
     * Set by onAdDisplayed so that onAdHidden reports a dismissal only after a display it saw, and
     * only once.
     */
    private boolean expectingDismiss = false;

    @Override
    public void FetchAd(String placementId) {
        android.util.Log.d(TAG, "FetchAd()");
        // Cleared before loading so the getters return "no ad loaded" until the new ad arrives.
        currentAd = null;
        if (!IsDeviceCompatible())
            android.util.Log.i(TAG, "Device sdk version too low, can't use MAX ad network.  Sdk Level = " + Integer.toString(Build.VERSION.SDK_INT));
        else {
            // A new interstitial object is created on each call and the previous one is dropped;
            // the SDK instance comes from GetAppLovinSdkInstance.
            this.interstitialAd = safedk_MaxInterstitialAd_init_c714250383c5b8a149e0c89cde88e756(placementId, GetAppLovinSdkInstance(), GetActivity());
            // The listener is attached before loadAd so that the load result reaches it.
            safedk_MaxInterstitialAd_setListener_299b30c02567a61a5dfc11a0ed60c23a(this.interstitialAd, new ApplovinMaxAdListener());
            safedk_MaxInterstitialAd_loadAd_eb73a8c1105d4d2d25adb64a6e103519(interstitialAd);
        }
    }

    @Override
    public void FetchAd() {

        // Uses the default interstitial placement from LibraryIds.
        FetchAd(LibraryIds.getMaxInterstitialID());
    }

    @Override
    public void ShowAd() {

        android.util.Log.d(TAG, "ShowAd()");
        // Precondition: a fetch must have created interstitialAd, because it is null before the
        // first FetchAd and after a dismissal, and the wrapper calls showAd on it directly when
        // the SDK is enabled. Checking IsReady first covers this.
        safedk_MaxInterstitialAd_showAd_f63a31ec93ee579a9aca8eb44ec49300(interstitialAd);
    }

    /**
     * The null test comes first, so the short-circuit stops a null interstitial from reaching the
     * wrapper.
     */
    @Override
    public boolean IsReady() {

        // No interstitial exists before the first FetchAd or after a dismissal.
        return interstitialAd != null && safedk_MaxInterstitialAd_isReady_8336dbfc92095929337368dbddb87b57(interstitialAd);
    }

    /**
     * Builds a new AppLovinSdkSettings on each call and passes the key from
     * LibraryIds.getAppLovin(). The constructor takes the SDK by Context alone, through the other
     * getInstance wrapper.
     */
    private AppLovinSdk GetAppLovinSdkInstance(){
        return safedk_AppLovinSdk_getInstance_08af2507946cd3232beb8475f4bb46a6(LibraryIds.getAppLovin(), safedk_AppLovinSdkSettings_init_42c213575159dfcf01659fec44efc484(), GetActivity());
    }

    /**
     * A non-static inner class, so its callbacks write the outer instance's fields directly;
     * FetchAd attaches a new one to each interstitial.
     */
    private class ApplovinMaxAdListener implements MaxAdListener {

        @Override
        public void onAdLoaded(MaxAd ad) {
            android.util.Log.d(TAG, "onAdLoaded()");
            // Stored before AdFetchSucceeded so that getters called in response to that
            // notification already see this ad.
            currentAd = ad;
            AdFetchSucceeded();
        }

        @Override
        public void onAdLoadFailed(String adUnitId, int error) {
            android.util.Log.d(TAG, "onAdLoadFailed() error - " + Integer.toString(error));
            // currentAd stays null from FetchAd; the error code is only logged, not passed on.
            AdFetchFailed();
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            android.util.Log.d(TAG, "onAdDisplayed()");
            // AdWillShow comes before the flag is raised, so only a hide that follows a reported
            // display counts as a dismissal.
            AdWillShow();
            expectingDismiss = true;
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            android.util.Log.d(TAG, "onAdHidden()");

            // A hide with no display before it is ignored, and so is a second hide for the same
            // show.
            if(expectingDismiss) {
                AdDismissed();
                expectingDismiss = false;
                // Dropping the interstitial makes IsReady false until the next FetchAd creates
                // another one.
                interstitialAd = null;
                currentAd = null;
            }
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            android.util.Log.d(TAG, "onAdClicked()");
            AdClicked();
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, int error) {
            // Reported as a dismissal, so the show ends on the native side; expectingDismiss keeps
            // its old value.
            android.util.Log.d(TAG, "onAdDisplayFailed() error - " + Integer.toString(error));
            AdDismissed();
        }
    }

    /**
     * Each wrapper below follows one pattern: log the call, check that com.applovin is enabled,
     * then bracket the SDK call with startMeasure and stopMeasure. When the SDK is disabled,
     * muting is skipped.
     */
    public static void safedk_AppLovinSdkSettings_setMuted_70a911e53ee99241c7e0372d1361266a(AppLovinSdkSettings appLovinSdkSettings, boolean muted) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/sdk/AppLovinSdkSettings;->setMuted(Z)V");
        if (DexBridge.isSDKEnabled("com.applovin")) {
            StartTimeStats.getInstance().startMeasure("com.applovin", "Lcom/applovin/sdk/AppLovinSdkSettings;->setMuted(Z)V");
            appLovinSdkSettings.setMuted(muted);
            StartTimeStats.getInstance().stopMeasure("Lcom/applovin/sdk/AppLovinSdkSettings;->setMuted(Z)V");
        }
    }

    /**
     * Returns null when the SDK is disabled, and GetAppLovinSdkInstance passes that value straight
     * on.
     */
    public static AppLovinSdkSettings safedk_AppLovinSdkSettings_init_42c213575159dfcf01659fec44efc484() {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/sdk/AppLovinSdkSettings;-><init>()V");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return null;
        }
        StartTimeStats.getInstance().startMeasure("com.applovin", "Lcom/applovin/sdk/AppLovinSdkSettings;-><init>()V");
        AppLovinSdkSettings appLovinSdkSettings = new AppLovinSdkSettings();
        StartTimeStats.getInstance().stopMeasure("Lcom/applovin/sdk/AppLovinSdkSettings;-><init>()V");
        return appLovinSdkSettings;
    }

    /**
     * Returns null when the SDK is disabled; the constructor feeds the result straight into the
     * mute wrapper.
     */
    public static AppLovinSdkSettings safedk_AppLovinSdk_getSettings_ddd19de42f0412761b4dd6e463a8acef(AppLovinSdk appLovinSdk) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/sdk/AppLovinSdk;->getSettings()Lcom/applovin/sdk/AppLovinSdkSettings;");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return null;
        }
        StartTimeStats.getInstance().startMeasure("com.applovin", "Lcom/applovin/sdk/AppLovinSdk;->getSettings()Lcom/applovin/sdk/AppLovinSdkSettings;");
        AppLovinSdkSettings settings = appLovinSdk.getSettings();
        StartTimeStats.getInstance().stopMeasure("Lcom/applovin/sdk/AppLovinSdk;->getSettings()Lcom/applovin/sdk/AppLovinSdkSettings;");
        return settings;
    }

    /**
     * z is the consent flag computed from the GDPR status; when the SDK is disabled nothing is
     * recorded.
     */
    public static void safedk_AppLovinPrivacySettings_setHasUserConsent_564390288018b1e4f6e5311e729ac44d(boolean z, Context context) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/sdk/AppLovinPrivacySettings;->setHasUserConsent(ZLandroid/content/Context;)V");
        if (DexBridge.isSDKEnabled("com.applovin")) {
            StartTimeStats.getInstance().startMeasure("com.applovin", "Lcom/applovin/sdk/AppLovinPrivacySettings;->setHasUserConsent(ZLandroid/content/Context;)V");
            AppLovinPrivacySettings.setHasUserConsent(z, context);
            StartTimeStats.getInstance().stopMeasure("Lcom/applovin/sdk/AppLovinPrivacySettings;->setHasUserConsent(ZLandroid/content/Context;)V");
        }
    }

    /**
     * The Context-only lookup used by the constructor; it returns null when the SDK is disabled.
     */
    public static AppLovinSdk safedk_AppLovinSdk_getInstance_ff2a53ac534b42c9d9874201ed6ff2c0(Context context) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/sdk/AppLovinSdk;->getInstance(Landroid/content/Context;)Lcom/applovin/sdk/AppLovinSdk;");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return null;
        }
        StartTimeStats.getInstance().startMeasure("com.applovin", "Lcom/applovin/sdk/AppLovinSdk;->getInstance(Landroid/content/Context;)Lcom/applovin/sdk/AppLovinSdk;");
        AppLovinSdk instance = AppLovinSdk.getInstance(context);
        StartTimeStats.getInstance().stopMeasure("Lcom/applovin/sdk/AppLovinSdk;->getInstance(Landroid/content/Context;)Lcom/applovin/sdk/AppLovinSdk;");
        return instance;
    }

    /**
     * The lookup by key, settings and Context used for each fetch; it returns null when the SDK is
     * disabled.
     */
    public static AppLovinSdk safedk_AppLovinSdk_getInstance_08af2507946cd3232beb8475f4bb46a6(String str, AppLovinSdkSettings appLovinSdkSettings, Context context) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/sdk/AppLovinSdk;->getInstance(Ljava/lang/String;Lcom/applovin/sdk/AppLovinSdkSettings;Landroid/content/Context;)Lcom/applovin/sdk/AppLovinSdk;");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return null;
        }
        StartTimeStats.getInstance().startMeasure("com.applovin", "Lcom/applovin/sdk/AppLovinSdk;->getInstance(Ljava/lang/String;Lcom/applovin/sdk/AppLovinSdkSettings;Landroid/content/Context;)Lcom/applovin/sdk/AppLovinSdk;");
        AppLovinSdk instance = AppLovinSdk.getInstance(str, appLovinSdkSettings, context);
        StartTimeStats.getInstance().stopMeasure("Lcom/applovin/sdk/AppLovinSdk;->getInstance(Ljava/lang/String;Lcom/applovin/sdk/AppLovinSdkSettings;Landroid/content/Context;)Lcom/applovin/sdk/AppLovinSdk;");
        return instance;
    }

    /**
     * Returns false when the SDK is disabled, so IsReady reports not ready in that case.
     */
    public static boolean safedk_MaxInterstitialAd_isReady_8336dbfc92095929337368dbddb87b57(MaxInterstitialAd maxInterstitialAd) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/mediation/ads/MaxInterstitialAd;->isReady()Z");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return false;
        }
        StartTimeStats.getInstance().startMeasure("com.applovin", "Lcom/applovin/mediation/ads/MaxInterstitialAd;->isReady()Z");
        boolean isReady = maxInterstitialAd.isReady();
        StartTimeStats.getInstance().stopMeasure("Lcom/applovin/mediation/ads/MaxInterstitialAd;->isReady()Z");
        return isReady;
    }

    /**
     * Starts the asynchronous load; its result arrives through the listener rather than as a
     * return value.
     */
    public static void safedk_MaxInterstitialAd_loadAd_eb73a8c1105d4d2d25adb64a6e103519(MaxInterstitialAd maxInterstitialAd) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/mediation/ads/MaxInterstitialAd;->loadAd()V");
        if (DexBridge.isSDKEnabled("com.applovin")) {
            StartTimeStats.getInstance().startMeasure("com.applovin", "Lcom/applovin/mediation/ads/MaxInterstitialAd;->loadAd()V");
            maxInterstitialAd.loadAd();
            StartTimeStats.getInstance().stopMeasure("Lcom/applovin/mediation/ads/MaxInterstitialAd;->loadAd()V");
        }
    }

    public static void safedk_MaxInterstitialAd_setListener_299b30c02567a61a5dfc11a0ed60c23a(MaxInterstitialAd maxInterstitialAd, MaxAdListener maxAdListener) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/mediation/ads/MaxInterstitialAd;->setListener(Lcom/applovin/mediation/MaxAdListener;)V");
        if (DexBridge.isSDKEnabled("com.applovin")) {
            StartTimeStats.getInstance().startMeasure("com.applovin", "Lcom/applovin/mediation/ads/MaxInterstitialAd;->setListener(Lcom/applovin/mediation/MaxAdListener;)V");
            maxInterstitialAd.setListener(maxAdListener);
            StartTimeStats.getInstance().stopMeasure("Lcom/applovin/mediation/ads/MaxInterstitialAd;->setListener(Lcom/applovin/mediation/MaxAdListener;)V");
        }
    }

    /**
     * Skips the show entirely when the SDK is disabled, so no display callback follows.
     */
    public static void safedk_MaxInterstitialAd_showAd_f63a31ec93ee579a9aca8eb44ec49300(MaxInterstitialAd maxInterstitialAd) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/mediation/ads/MaxInterstitialAd;->showAd()V");
        if (DexBridge.isSDKEnabled("com.applovin")) {
            StartTimeStats.getInstance().startMeasure("com.applovin", "Lcom/applovin/mediation/ads/MaxInterstitialAd;->showAd()V");
            maxInterstitialAd.showAd();
            StartTimeStats.getInstance().stopMeasure("Lcom/applovin/mediation/ads/MaxInterstitialAd;->showAd()V");
        }
    }

    public static String safedk_MaxAd_getAdUnitId_aedd00d5ffaa425bd68ac1df9d3ee805(MaxAd maxAd) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/mediation/MaxAd;->getAdUnitId()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            // When disabled, the wrapper returns an object made by DexBridge.generateEmptyObject
            // instead of the ad unit id.
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats.getInstance().startMeasure("com.applovin", "Lcom/applovin/mediation/MaxAd;->getAdUnitId()Ljava/lang/String;");
        String adUnitId = maxAd.getAdUnitId();
        StartTimeStats.getInstance().stopMeasure("Lcom/applovin/mediation/MaxAd;->getAdUnitId()Ljava/lang/String;");
        return adUnitId;
    }

    public static String safedk_MaxAd_getNetworkName_a68613722970ad70a8a21d5b6cfa9d9c(MaxAd maxAd) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/mediation/MaxAd;->getNetworkName()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            // The same disabled-SDK fallback as getAdUnitId, so the mediated name shows that
            // generated object.
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats.getInstance().startMeasure("com.applovin", "Lcom/applovin/mediation/MaxAd;->getNetworkName()Ljava/lang/String;");
        String networkName = maxAd.getNetworkName();
        StartTimeStats.getInstance().stopMeasure("Lcom/applovin/mediation/MaxAd;->getNetworkName()Ljava/lang/String;");
        return networkName;
    }

    /**
     * Returns null when the SDK is disabled, and FetchAd stores that result in interstitialAd.
     */
    public static MaxInterstitialAd safedk_MaxInterstitialAd_init_c714250383c5b8a149e0c89cde88e756(String str, AppLovinSdk appLovinSdk, Activity activity) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/mediation/ads/MaxInterstitialAd;-><init>(Ljava/lang/String;Lcom/applovin/sdk/AppLovinSdk;Landroid/app/Activity;)V");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return null;
        }
        StartTimeStats.getInstance().startMeasure("com.applovin", "Lcom/applovin/mediation/ads/MaxInterstitialAd;-><init>(Ljava/lang/String;Lcom/applovin/sdk/AppLovinSdk;Landroid/app/Activity;)V");
        MaxInterstitialAd maxInterstitialAd = new MaxInterstitialAd(str, appLovinSdk, activity);
        StartTimeStats.getInstance().stopMeasure("Lcom/applovin/mediation/ads/MaxInterstitialAd;-><init>(Ljava/lang/String;Lcom/applovin/sdk/AppLovinSdk;Landroid/app/Activity;)V");
        return maxInterstitialAd;
    }
}
