// Part of the engine stand-in (see Engine): the engine's side of every other class whose
// `native` methods the Java layer calls.
package engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public class EngineShadows {
    @Implements(com.garnolia.brainlib.core_android.Core.class)
    public static class CoreShadow {
        @Implementation
        protected static boolean IsAmazon() { Engine.record("Core.IsAmazon"); return Engine.isAmazon; }

        @Implementation
        protected static void fireMemoryWarning() { Engine.record("Core.fireMemoryWarning"); }
    }

    @Implements(com.garnolia.brainlib.core_android.OSView.class)
    public static class OSViewShadow {
        @Implementation
        protected static void SafeAreaResize(int left, int top, int right, int bottom) { Engine.record("OSView.SafeAreaResize", left, top, right, bottom); }

        @Implementation
        protected static boolean shouldRotateToOrientation(boolean suggestRotation) {
            Engine.record("OSView.shouldRotateToOrientation", suggestRotation);
            return suggestRotation ? Engine.landscapeSupported : Engine.portraitSupported;
        }
    }

    @Implements(com.garnolia.brainlib.core_android.DeepLinks.class)
    public static class DeepLinksShadow {
        @Implementation
        protected static void HandleDeepLink(String deepLinkText, boolean isDeferred) { Engine.record("DeepLinks.HandleDeepLink", deepLinkText, isDeferred); }

        @Implementation
        protected static String GetLowercaseAppName() { Engine.record("DeepLinks.GetLowercaseAppName"); return Engine.lowercaseAppName; }
    }

    @Implements(com.garnolia.brainlib.core_android.DarkModeHelper.class)
    public static class DarkModeHelperShadow {
        @Implementation
        protected static void DarkModeChanged() { Engine.record("DarkModeHelper.DarkModeChanged"); }
    }

    @Implements(com.garnolia.brainlib.core_android.CustomerSupportManager.class)
    public static class CustomerSupportManagerShadow {
        @Implementation
        protected static void SetUnseenMessageCount(int count) { Engine.record("CustomerSupportManager.SetUnseenMessageCount", count); }
    }

    @Implements(com.garnolia.bb.AsyncFetch.class)
    public static class AsyncFetchShadow {
        @Implementation
        protected static void ImplFetchSucceeded(long fetchPtr, byte[] result) { Engine.record("AsyncFetch.ImplFetchSucceeded", fetchPtr, new String(result)); }

        @Implementation
        protected static void ImplFetchFailed(long fetchPtr) { Engine.record("AsyncFetch.ImplFetchFailed", fetchPtr); }
    }

    @Implements(com.garnolia.bb.Timing.class)
    public static class TimingShadow {
        @Implementation
        protected static void ImplScheduleCallback(long callbackID) { Engine.record("Timing.ImplScheduleCallback", callbackID); }
    }

    @Implements(com.garnolia.bb.Native.class)
    public static class BbNativeShadow {
        @Implementation
        protected static void ImplBlockingRunOnGLThread(long glAccessorPtr) { Engine.record("Native.ImplBlockingRunOnGLThread", glAccessorPtr); }
    }

    @Implements(com.garnolia.brad.Native.class)
    public static class BradNativeShadow {
        @Implementation
        protected static void ImplAdRevenue(long network, com.garnolia.brad.JavaExternalAdNetwork.AdRevenueData adInfo) { Engine.record("Native.ImplAdRevenue", network, adInfo); }

        @Implementation
        protected static void ImplAdWillShow(long network, com.garnolia.brad.JavaExternalAdNetwork.AdRevenueData adInfo) { Engine.record("Native.ImplAdWillShow", network, adInfo); }

        @Implementation
        protected static void ImplAdDismissed(long network) { Engine.record("Native.ImplAdDismissed", network); }

        @Implementation
        protected static void ImplAdExpired(long network) { Engine.record("Native.ImplAdExpired", network); }

        @Implementation
        protected static void ImplAdFetchFailed(long network) { Engine.record("Native.ImplAdFetchFailed", network); }

        @Implementation
        protected static void ImplAdFetchSucceeded(long network) { Engine.record("Native.ImplAdFetchSucceeded", network); }

        @Implementation
        protected static void ImplCheckForAdFetchTimeout(long fetchPtr) { Engine.record("Native.ImplCheckForAdFetchTimeout", fetchPtr); }

        @Implementation
        protected static void ImplMediatedInfoAvailable(long network, String info) { Engine.record("Native.ImplMediatedInfoAvailable", network, info); }
    }

    @Implements(com.garnolia.brad.Brad.class)
    public static class BradShadow {
        @Implementation
        protected static void UpdatePrivacyPreferences() { Engine.record("Brad.UpdatePrivacyPreferences"); }
    }

    @Implements(com.garnolia.brainlib.metagame_android.BillingManager.class)
    public static class BillingManagerShadow {
        @Implementation
        protected static String[] GetInAppIdentifiers() { Engine.record("BillingManager.GetInAppIdentifiers"); return Engine.inAppIdentifiers; }

        @Implementation
        protected static String GetLicensingPublicKey() { Engine.record("BillingManager.GetLicensingPublicKey"); return Engine.licensingPublicKey; }

        @Implementation
        protected static void ProcessProductPurchase(String sku, int purchaseState) { Engine.record("BillingManager.ProcessProductPurchase", sku, purchaseState); }

        @Implementation
        protected static void CheckForRefunds() { Engine.record("BillingManager.CheckForRefunds"); }

        @Implementation
        protected static void HandleFailedPurchaseCallbacks(int resultCode) { Engine.record("BillingManager.HandleFailedPurchaseCallbacks", resultCode); }
    }

    @Implements(com.garnolia.brainlib.remoteconfig_android.RemoteConfig.class)
    public static class RemoteConfigShadow {
        @Implementation
        protected static void FetchComplete() { Engine.record("RemoteConfig.FetchComplete"); }
    }

    @Implements(com.jni_helper.NativeRunnable.class)
    public static class NativeRunnableShadow {
        @Implementation
        protected static void Run(long handle) { Engine.record("NativeRunnable.Run", handle); }
    }
}
