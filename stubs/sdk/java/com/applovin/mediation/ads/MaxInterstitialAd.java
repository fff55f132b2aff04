// Stand-in for the AppLovin MAX SDK (see README, stubs/): plain, no network.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * No network and no UI: loadAd fills on the next main-looper message with a made-up ad carrying
 * the static revenue, unless failNextLoad makes it report no fill, and showAd only posts
 * onAdDisplayed and the revenue callback, then onAdHidden one message later, never onAdClicked.
 * The SDK and activity passed to the constructor are ignored.
 */
public class MaxInterstitialAd {
    private static final String TAG = "AppLovinStub";

    /** Test hook: revenue (USD per impression) of the ads filled from now on. */
    public static double revenue = 0.002;
    /** Test hook: the next loadAd() fails with onAdLoadFailed; cleared once used. */
    public static boolean failNextLoad;

    private final String adUnitId;
    private final Map<String, Object> localExtraParameters = new HashMap<>();
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd ad;
    private boolean ready;

    public MaxInterstitialAd(String adUnitId, AppLovinSdk sdk, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public void setLocalExtraParameter(String key, Object value) {
        localExtraParameters.put(key, value);
    }

    /** Test hook: the value stored by setLocalExtraParameter, or null. */
    public Object getLocalExtraParameter(String key) {
        return localExtraParameters.get(key);
    }

    public void loadAd() {
        Log.d(TAG, "loadAd(" + adUnitId + ")");
        if (failNextLoad) {
            failNextLoad = false;
            post(() -> {
                if (listener != null) {
                    listener.onAdLoadFailed(adUnitId, error(204, "No fill"));
                }
            });
            return;
        }
        final MaxAd filled = newAd(revenue);
        post(() -> {
            ad = filled;
            ready = true;
            if (listener != null) {
                listener.onAdLoaded(filled);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        final MaxAd shown = ad;
        if (!ready) {
            post(() -> {
                if (listener != null) {
                    listener.onAdDisplayFailed(shown, error(-23, "Ad not ready"));
                }
            });
            return;
        }
        ready = false;
        post(() -> {
            if (listener != null) {
                listener.onAdDisplayed(shown);
            }
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(shown);
            }
            post(() -> {
                if (listener != null) {
                    listener.onAdHidden(shown);
                }
            });
        });
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    private static MaxError error(final int code, final String message) {
        return new MaxError() {
            @Override
            public String toString() {
                return "MaxError{code=" + code + ", message=" + message + "}";
            }
        };
    }

    private MaxAd newAd(final double adRevenue) {
        return new MaxAd() {
            @Override
            public String getNetworkName() {
                return "stand-in";
            }

            @Override
            public double getRevenue() {
                return adRevenue;
            }

            @Override
            public MaxAdFormat getFormat() {
                return MaxAdFormat.INTERSTITIAL;
            }

            @Override
            public String getAdUnitId() {
                return adUnitId;
            }

            @Override
            public String getPlacement() {
                return "";
            }

            @Override
            public String getNetworkPlacement() {
                return "stand-in-" + adUnitId;
            }
        };
    }
}
