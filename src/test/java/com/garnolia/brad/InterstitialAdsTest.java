/*
 * Drives the MAX and BidMachine interstitial networks through fetch, price, show, dismiss, failure
 * and expiry. Every test starts with fresh static MAX state, a started activity and a cleared
 * Engine log. The tests read the ad callbacks the Engine recorded for each network's handle.
 * Networks post their callbacks to the main looper, so the tests idle it before checking the order
 * of the callbacks, which must run on the main thread under the lock.
 */
package com.garnolia.brad;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.garnolia.brainlib.core_android.BrainlibActivityFree;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import engine.Engine;
import io.bidmachine.BidMachine;
import io.bidmachine.interstitial.InterstitialAd;
import io.bidmachine.interstitial.InterstitialRequest;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdsTest {
    private JavaExternalAdNetwork max;
    private JavaExternalAdNetwork bidMachine;

    @Before
    public void launchAndCreateNetworks() {
        // MAX's interstitial is static: each test starts as a fresh process would.
        ReflectionHelpers.setStaticField(MAXAdNetwork.class, "interstitialAd", null);
        // isFirstLoad decides whether a fetch asks Amazon for an ad, which the test
        // maxAsksAmazonOnceAndReportsFailedLoadAndDisplay relies on.
        ReflectionHelpers.setStaticField(MAXAdNetwork.class, "isFirstLoad", true);
        Robolectric.buildActivity(BrainlibActivityFree.class).setup();
        Engine.reset();
        // The creators come in the order gen_ad_creators lists them, MAX and then BidMachine, and
        // the networks get handles 11 and 22.
        JavaExternalAdNetwork.AdNetworkCreator[] creators = JavaExternalAdNetwork.GetAdNetworkCreators();
        max = creators[0].Create(11);
        bidMachine = creators[1].Create(22);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The network's ad callbacks so far, each checked to reach the engine on the GL (main) thread under its lock. */
    private static List<String> adCalls(long handle) {
        // Keeps only the Native.ImplAd* and Native.ImplMediatedInfoAvailable calls whose first
        // argument is this handle. The long parameter boxes to Long, so equals matches the
        // recorded Long.
        return Engine.calls.stream().filter(c -> c.name.matches("Native.Impl(Ad.*|MediatedInfoAvailable)") && c.args.get(0).equals(handle)).map(c -> {
            assertSame(Looper.getMainLooper().getThread(), c.thread);
            assertTrue(c.heldSync);
            // Strips the prefix, so "Native.ImplAdDismissed" becomes "AdDismissed".
            return c.name.substring("Native.Impl".length());
        }).collect(Collectors.toList());
    }

    private static MaxInterstitialAd maxAd() {
        return ReflectionHelpers.getStaticField(MAXAdNetwork.class, "interstitialAd");
    }

    @Test
    public void engineFetchesPricesAndShowsMaxThenBidMachine() {
        assertEquals("max", max.GetName());
        assertEquals("bidmachine", bidMachine.GetName());
        // Creating the networks sent the privacy preferences to the engine exactly once.
        assertEquals(1, Engine.calls("Brad.UpdatePrivacyPreferences").size());

        // A revenue of 0.004 is reported by GetPrice as 4.0, that is 0.004 × 1000.
        MaxInterstitialAd.revenue = 0.004;
        max.FetchAd();
        idle();
        // The first MAX load attaches an Amazon error parameter to the ad.
        assertNotNull(maxAd().getLocalExtraParameter("amazon_ad_error"));
        assertEquals(asList("MediatedInfoAvailable", "AdFetchSucceeded"), adCalls(11));
        assertTrue(max.IsReady());
        assertEquals(4.0, max.GetPrice(), 1e-9);
        max.ShowAd();
        idle();
        max.DismissAd();
        assertEquals(asList("MediatedInfoAvailable", "AdFetchSucceeded", "AdWillShow", "AdRevenue", "AdDismissed"), adCalls(11));
        JavaExternalAdNetwork.AdRevenueData shown = (JavaExternalAdNetwork.AdRevenueData) Engine.calls("Native.ImplAdWillShow").get(0).args.get(1);
        assertEquals(0.004, shown.revenue, 1e-9);
        assertEquals("USD", shown.currency);
        // Once the ad is dismissed, the price drops back to 0.
        assertEquals(0.0, max.GetPrice(), 0);

        bidMachine.FetchAdWithPriceFloor(1.5);
        idle();
        assertEquals(asList("MediatedInfoAvailable", "AdFetchSucceeded"), adCalls(22));
        assertTrue(bidMachine.IsReady());
        // The price floor of 1.5 becomes the reported price.
        assertEquals(1.5, bidMachine.GetPrice(), 0);
        InterstitialRequest request = ReflectionHelpers.getField(bidMachine, "interstitialRequest");
        bidMachine.NotifyPostbidWin();
        bidMachine.NotifyPostbidLoss("max", 2.5);
        // Both postbid notifications reach the BidMachine request, the win flag as well as the
        // loss network and price.
        assertTrue(request.isMediationWinNotified());
        assertEquals("max", request.getMediationLossNetwork());
        assertEquals(2.5, request.getMediationLossPrice(), 0);
        bidMachine.ShowAd();
        idle();
        bidMachine.DismissAd();
        // Showing the BidMachine ad produces no AdWillShow or AdRevenue here, only AdDismissed.
        assertEquals(asList("MediatedInfoAvailable", "AdFetchSucceeded", "AdDismissed"), adCalls(22));
        // Dismissing releases the BidMachine ad.
        assertNull(ReflectionHelpers.getField(bidMachine, "interstitialAd"));
    }

    @Test
    public void maxAsksAmazonOnceAndReportsFailedLoadAndDisplay() {
        // The first load fails. The ShowAd that follows has no ad, so it only reports AdDismissed.
        MaxInterstitialAd.failNextLoad = true;
        max.FetchAd();
        idle();
        max.ShowAd();
        idle();
        // The parameter is cleared so the assert below can show that the second fetch, which is no
        // longer the first load, does not set it again.
        maxAd().setLocalExtraParameter("amazon_ad_error", null);
        max.FetchAd();
        idle();
        assertNull(maxAd().getLocalExtraParameter("amazon_ad_error"));
        assertEquals(asList("AdFetchFailed", "AdDismissed", "MediatedInfoAvailable", "AdFetchSucceeded"), adCalls(11));
    }

    @Test
    public void bidMachineFailsOnNoFillAndExpiredAuctionAndExpiresLoadedAd() {
        // With no fill, the fetch reports only AdFetchFailed.
        BidMachine.noFill = true;
        bidMachine.FetchAd();
        idle();
        BidMachine.noFill = false;
        assertEquals(asList("AdFetchFailed"), adCalls(22));
        bidMachine.FetchAd();
        idle();
        InterstitialRequest request = ReflectionHelpers.getField(bidMachine, "interstitialRequest");
        InterstitialAd ad = ReflectionHelpers.getField(bidMachine, "interstitialAd");
        // An expiring request reports AdFetchFailed, and an expiring loaded ad reports AdExpired,
        // in that order.
        request.expire();
        ad.expire();
        assertEquals(asList("AdFetchFailed", "MediatedInfoAvailable", "AdFetchSucceeded", "AdFetchFailed", "AdExpired"), adCalls(22));
    }

    @Test
    public void withoutALoadedAdNetworksAreNotReadyAndAShowEndsAtOnce() {
        assertFalse(bidMachine.IsReady());
        // With nothing loaded, both networks report a price of 0.
        assertEquals(0.0, bidMachine.GetPrice(), 0);
        assertEquals(0.0, max.GetPrice(), 0);
        bidMachine.ShowAd();
        idle();
        assertEquals(asList("AdDismissed"), adCalls(22));

        // A new fetch releases the earlier ad that was never shown.
        bidMachine.FetchAd();
        idle();
        InterstitialAd first = ReflectionHelpers.getField(bidMachine, "interstitialAd");
        bidMachine.FetchAd();
        idle();
        // The first ad can no longer show once the second fetch has replaced it.
        assertFalse(first.canShow());
        assertTrue(bidMachine.IsReady());
    }

    @Test
    public void onMainThreadCallsWorkFromAnotherThread() throws Exception {
        // This thread stands in for the GL thread. The OnMainThread calls post to the main looper
        // and return, so the join finishes before any fetch runs.
        Thread gl = new Thread(() -> {
            max.FetchAdOnMainThread();
            bidMachine.FetchAdWithPriceFloorOnMainThread(2.0);
        });
        gl.start();
        gl.join();
        // Runs the posted fetches, after which the loaded ad is ready.
        idle();
        assertTrue(max.IsReadyBlockingOnMainThread());
        boolean[] ready = new boolean[2];
        gl = new Thread(() -> {
            ready[0] = max.IsReadyBlockingOnMainThread();
            ready[1] = bidMachine.IsReadyBlockingOnMainThread();
            max.ShowAdOnMainThread();
        });
        gl.start();
        // The blocking calls wait for the main looper, so the test thread keeps idling it until
        // the other thread ends.
        while (gl.isAlive()) {
            idle();
        }
        assertTrue(ready[0] && ready[1]);
        // Runs whatever the posted ShowAd left pending, so that AdDismissed is recorded.
        idle();
        assertEquals(asList("MediatedInfoAvailable", "AdFetchSucceeded", "AdWillShow", "AdRevenue", "AdDismissed"), adCalls(11));
    }

    @Test
    public void fetchTimeoutAndConsentReachTheEngineAndSdks() {
        // A 30 s timeout for fetch handle 77. No check arrives after 29 s, and exactly one arrives
        // at 30 s.
        Brad.AdFetchStarted(30, 77);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertTrue(Engine.calls("Native.ImplCheckForAdFetchTimeout").isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Engine.Call timeout = Engine.calls("Native.ImplCheckForAdFetchTimeout").get(0);
        assertEquals(77L, timeout.args.get(0));
        assertTrue(timeout.heldSync);

        Brad.SetGDPRConsent(true);
        // The consent set through Brad reaches the AppLovin privacy settings.
        assertTrue(AppLovinPrivacySettings.hasUserConsent(null));
        BidMachineAdNetwork.SetGDPRConsent(true);
        assertTrue(BidMachine.hasConsent());
        // The child-directed flag goes to COPPA, not to the user's consent.
        BrainlibActivityFree.SetDataSharing(true, false);
        assertTrue(BidMachine.isSubjectToGDPR());
        assertTrue(BidMachine.isCoppa());
    }
}
