/*
 * Connects Chartboost interstitials to the shared ad-network interface, all through the single
 * location "Default". When the class first loads, a static block hooks Chartboost into
 * BrainlibActivity's back-button and lifecycle events, and the onCreate hook starts Chartboost
 * with the app id and signature. The constructor registers a delegate through the static
 * Chartboost.setDelegate, and that delegate turns Chartboost callbacks into base-class reports.
 * FetchAd either reports a cached interstitial at once or asks Chartboost to cache one and sets
 * isFetching. The cache and failure callbacks use that flag so only a fetch this class started
 * produces a report.
 */
package com.garnolia.brainlib.ads_android;

import android.os.Bundle;
import android.util.Log;

import com.garnolia.brainlib.core_android.BrainlibActivity;
import com.garnolia.brainlib.java_events.BackDelegate;
import com.garnolia.brainlib.java_events.Delegate0;
import com.garnolia.brainlib.java_events.Delegate1;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

public class ChartboostAdNetwork extends JavaExternalAdNetwork {
    /**
     * Set only when FetchAd asks Chartboost to cache and cleared by whichever of the cache or
     * failure callbacks comes first; a callback that arrives while it is false reports nothing.
     */
    private boolean isFetching = false;

    static {
        // Runs once, during class initialization, and needs BrainlibActivity.instance to be
        // non-null by the time this class is first used.
        BrainlibActivity.instance.onBackPressed.Add(new BackDelegate() {
            @Override
            public boolean onBackPressed() {
                // Chartboost's return value becomes the delegate's result, so the back press is
                // reported as handled exactly when Chartboost says so.
                return Chartboost.onBackPressed();
            }
        });
        BrainlibActivity.instance.onCreate.Add(new Delegate1<Bundle>() {

            @Override
            public void run(Bundle p) {
                // startWithAppId comes before Chartboost.onCreate so the SDK has its credentials
                // before it receives the activity lifecycle call.
                Chartboost.startWithAppId(GetActivity(), LibraryIds.getChartboostAppId(),
                        LibraryIds.getChartboostAppSignature());
                Chartboost.onCreate(BrainlibActivity.instance);
            }
        });
        BrainlibActivity.instance.onDestroy.Add(new Delegate0() {

            @Override
            public void run() {
                Chartboost.onDestroy(BrainlibActivity.instance);
            }
        });
        BrainlibActivity.instance.onPause.Add(new Delegate0() {

            @Override
            public void run() {
                Chartboost.onPause(BrainlibActivity.instance);
            }
        });
        BrainlibActivity.instance.onResume.Add(new Delegate0() {

            @Override
            public void run() {
                Chartboost.onResume(BrainlibActivity.instance);
            }
        });
        BrainlibActivity.instance.onStart.Add(new Delegate0() {

            @Override
            public void run() {
                Chartboost.onStart(BrainlibActivity.instance);
            }
        });
        BrainlibActivity.instance.onStop.Add(new Delegate0() {

            @Override
            public void run() {
                Chartboost.onStop(BrainlibActivity.instance);
            }
        });
    }

    static JavaExternalAdNetwork.AdNetworkCreator getCreator(){
        return new JavaExternalAdNetwork.AdNetworkCreator() {

            @Override
            public JavaExternalAdNetwork Create(int ptr) {
                return new ChartboostAdNetwork(ptr);
            }
        };
    }

    public ChartboostAdNetwork(int cxxPtr){
        super(cxxPtr);

        Chartboost.setDelegate(new ChartboostDelegate() {
            @Override
            public boolean shouldRequestInterstitial(String location) {
                // Every interstitial request is allowed.
                return true;
            }

            @Override
            public boolean shouldDisplayInterstitial(String location) {
                Log.v("ChartboostAdNetwork", "shouldDisplayInterstitial()");

                // AdWillShow is reported when Chartboost asks for permission to display, and
                // permission is always granted by returning true.
                ChartboostAdNetwork.this.AdWillShow();
                return true;
            }

            @Override
            public void didDismissInterstitial(String location) {
                Log.v("ChartboostAdNetwork", "didDismissInterstitial()");
                // Only dismissal reports to the base class; close and click callbacks just log.
                ChartboostAdNetwork.this.AdDismissed();
            }

            @Override
            public void didCloseInterstitial(String location) {
                Log.v("ChartboostAdNetwork", "didCloseInterstitial()");

            }

            @Override
            public void didClickInterstitial(String location) {
                Log.v("ChartboostAdNetwork", "didClickInterstitial()");
            }


            @Override
            public void didCacheInterstitial(String location) {
                Log.v("ChartboostAdNetwork", "didCacheInterstitial()");
                // Without this check, a cache started by Chartboost itself or by an earlier
                // completed fetch would report a second success.
                if(isFetching) {
                    Log.v("ChartboostAdNetwork", "didCacheInterstitial() -> finished fetching");
                    isFetching = false;
                    ChartboostAdNetwork.this.AdFetchSucceeded();
                }
            }

            @Override
            public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
                Log.d("ChartboostAdNetwork", "didFailToLoadInterstitial() errormsg=" + error.toString());

                if(isFetching) {
                    isFetching = false;
                    ChartboostAdNetwork.this.AdFetchFailed();
                }
            }

            @Override
            public void didFailToRecordClick(String uri, CBError.CBClickError error) {

            }
        });
    }

    @Override
    public String GetName() {
        return "chartboost";
    }

    @Override
    public void FetchAd() {
        // When an interstitial is already cached, success is reported at once and isFetching stays
        // false, so a later cache callback adds no duplicate report.
        if(!Chartboost.hasInterstitial("Default")) {
            Log.d("ChartboostAdNetwork", "Fetching new interstital");
            isFetching = true;
            Chartboost.cacheInterstitial("Default");
        }
        else {
            Log.d("ChartboostAdNetwork", "already has interstital");
            AdFetchSucceeded();
        }
    }

    @Override
    public void ShowAd() {
        Log.v("ChartboostAdNetwork", "ShowAd()");
        // ShowAd reports nothing itself; AdWillShow comes from shouldDisplayInterstitial and
        // AdDismissed from didDismissInterstitial.
        Chartboost.showInterstitial("Default");
    }

    @Override
    public boolean IsReady() {
        return Chartboost.hasInterstitial("Default");
    }


}
