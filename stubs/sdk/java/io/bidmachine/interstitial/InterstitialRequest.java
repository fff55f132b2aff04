// Stand-in for the BidMachine SDK (see README, stubs/): plain, no network.
package io.bidmachine.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.bidmachine.BidMachine;
import io.bidmachine.PriceFloorParams;
import io.bidmachine.models.AuctionResult;
import io.bidmachine.utils.BMError;

public class InterstitialRequest {
    private static final String TAG = "BidMachineStub";

    private final AdRequestListener listener;
    private final double floor;
    private AuctionResult auctionResult;
    private boolean expired;
    private boolean mediationWin;
    private String lossNetwork;
    private double lossPrice;

    public interface AdRequestListener {
        void onRequestSuccess(InterstitialRequest request, AuctionResult result);

        void onRequestFailed(InterstitialRequest request, BMError error);

        void onRequestExpired(InterstitialRequest request);
    }

    public static class Builder {
        private AdRequestListener listener;
        private PriceFloorParams priceFloorParams;

        public Builder setListener(AdRequestListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setPriceFloorParams(PriceFloorParams params) {
            this.priceFloorParams = params;
            return this;
        }

        public InterstitialRequest build() {
            double highest = 0.0;
            if (priceFloorParams != null) {
                for (double price : priceFloorParams.getPriceFloors().values()) {
                    highest = Math.max(highest, price);
                }
            }
            return new InterstitialRequest(listener, highest);
        }
    }

    private InterstitialRequest(AdRequestListener listener, double floor) {
        this.listener = listener;
        this.floor = floor;
    }

    /** Runs the auction: the stand-in wins at the highest floor unless BidMachine.noFill is set. */
    public void request(Context context) {
        Log.d(TAG, "request(floor " + floor + ")");
        final boolean fail = BidMachine.noFill;
        // Unlike the real SDK, which runs a network auction, this stub posts the answer to the
        // main looper: it fails when BidMachine.noFill was set at call time, otherwise it wins at
        // the highest floor given to the builder (floors 0.5 and 1.2 give 1.2; no floors give
        // 0.0).
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fail) {
                if (listener != null) {
                    listener.onRequestFailed(this, new BMError("No fill"));
                }
                return;
            }
            final double price = floor;
            auctionResult = () -> price;
            if (listener != null) {
                listener.onRequestSuccess(this, auctionResult);
            }
        });
    }

    public AuctionResult getAuctionResult() {
        return auctionResult;
    }

    public boolean isExpired() {
        return expired;
    }

    /**
     * The stub records the win and loss notices only, for the test hooks, and sends nothing.
     */
    public void notifyMediationWin() {
        mediationWin = true;
    }

    public void notifyMediationLoss(String network, double price) {
        lossNetwork = network;
        lossPrice = price;
    }

    /** Test hook: whether notifyMediationWin() was called. */
    public boolean isMediationWinNotified() {
        return mediationWin;
    }

    /** Test hook: the network passed to notifyMediationLoss, or null. */
    public String getMediationLossNetwork() {
        return lossNetwork;
    }

    /** Test hook: the price passed to notifyMediationLoss. */
    public double getMediationLossPrice() {
        return lossPrice;
    }

    /** Test hook: marks the request expired and reports onRequestExpired. */
    public void expire() {
        expired = true;
        if (listener != null) {
            listener.onRequestExpired(this);
        }
    }
}
