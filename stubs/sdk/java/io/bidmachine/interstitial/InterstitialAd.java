// Stand-in for the BidMachine SDK (see README, stubs/): plain, no network.
package io.bidmachine.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.bidmachine.models.AuctionResult;
import io.bidmachine.utils.BMError;

public class InterstitialAd {
    private InterstitialListener listener;
    private InterstitialRequest request;
    private boolean loaded;
    private boolean destroyed;

    public InterstitialAd(Context context) {
    }

    public void setListener(InterstitialListener listener) {
        this.listener = listener;
    }

    /** Fills after a post when the request won its auction and hasn't expired. */
    public void load(final InterstitialRequest request) {
        this.request = request;
        post(() -> {
            // Loads with no network: only a request already holding an unexpired auction result
            // fills.
            loaded = !destroyed && request != null && request.getAuctionResult() != null && !request.isExpired();
            if (listener == null) {
                return;
            }
            if (loaded) {
                listener.onAdLoaded(this);
            } else {
                listener.onAdLoadFailed(this, new BMError("Request has no valid auction result"));
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean canShow() {
        return loaded && !destroyed;
    }

    public void show() {
        if (!canShow()) {
            post(() -> {
                if (listener != null) {
                    listener.onAdShowFailed(this, new BMError("Ad can't be shown"));
                }
            });
            return;
        }
        loaded = false;
        // No ad is displayed: an impression and then a finished close are posted, with no user
        // action.
        post(() -> {
            if (listener != null) {
                listener.onAdImpression(this);
            }
            post(() -> {
                if (listener != null) {
                    listener.onAdClosed(this, true);
                }
            });
        });
    }

    public AuctionResult getAuctionResult() {
        return request == null ? null : request.getAuctionResult();
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }

    /** Test hook: reports onAdExpired. */
    public void expire() {
        if (listener != null) {
            listener.onAdExpired(this);
        }
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
