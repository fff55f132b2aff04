// Stand-in for Google Play Billing (see README, stubs/): an in-memory store, owns nothing.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The store starts empty and owns nothing; only the test hooks add products or purchases, and a
 * launched purchase flow always ends cancelled. Every answer is posted to the main looper.
 */
public class BillingClient {
    /**
     * Every client shares one static in-memory store, filled only by the test hooks, so its state
     * outlives any client until resetStore. Calls made before the posted OK from startConnection,
     * or after endConnection, answer SERVICE_DISCONNECTED, while the real library talks to Google
     * Play.
     */
    private static final String TAG = "PlayBilling";

    private static final Map<String, ProductDetails> products = new LinkedHashMap<>();
    private static final Map<String, Purchase> owned = new LinkedHashMap<>();
    private static final List<String> acknowledged = new ArrayList<>();
    private static final List<String> consumed = new ArrayList<>();
    private static BillingClient lastClient;

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Always succeeds with OK, posted; unlike the real library, it never fails setup and never
     * calls onBillingServiceDisconnected.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(result(BillingResponseCode.OK));
        });
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (QueryProductDetailsParams.Product product : params.products) {
                ProductDetails details = products.get(product.productId);
                if (details != null) {
                    found.add(details);
                }
            }
        }
        int code = answer("queryProductDetailsAsync " + found.size() + "/" + params.products.size());
        post(() -> responseListener.onProductDetailsResponse(result(code), code == BillingResponseCode.OK ? found : new ArrayList<>()));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> list;
        synchronized (BillingClient.class) {
            list = new ArrayList<>(owned.values());
        }
        int code = answer("queryPurchasesAsync " + params.productType + ": " + list.size() + " owned");
        post(() -> responseListener.onQueryPurchasesResponse(result(code), code == BillingResponseCode.OK ? list : new ArrayList<>()));
    }

    /** ITEM_NOT_OWNED when the store owns no purchase with that token. */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        int code = answer("acknowledgePurchase " + params.purchaseToken);
        if (code == BillingResponseCode.OK) {
            synchronized (BillingClient.class) {
                Purchase purchase = owned.get(params.purchaseToken);
                if (purchase == null) {
                    code = BillingResponseCode.ITEM_NOT_OWNED;
                } else {
                    purchase.markAcknowledged();
                    acknowledged.add(params.purchaseToken);
                }
            }
        }
        int finalCode = code;
        post(() -> responseListener.onAcknowledgePurchaseResponse(result(finalCode)));
    }

    /** ITEM_NOT_OWNED when the store owns no purchase with that token. */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        int code = answer("consumeAsync " + params.purchaseToken);
        if (code == BillingResponseCode.OK) {
            synchronized (BillingClient.class) {
                if (owned.remove(params.purchaseToken) == null) {
                    code = BillingResponseCode.ITEM_NOT_OWNED;
                } else {
                    consumed.add(params.purchaseToken);
                }
            }
        }
        int finalCode = code;
        post(() -> responseListener.onConsumeResponse(result(finalCode), params.purchaseToken));
    }

    /** Shows nothing: answers OK, then posts onPurchasesUpdated(USER_CANCELED, null). */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        List<String> ids = new ArrayList<>();
        for (BillingFlowParams.ProductDetailsParams p : params.productDetailsParams) {
            ids.add(p.productDetails == null ? null : p.productDetails.getProductId());
        }
        int code = answer("launchBillingFlow " + ids + " (the user cancels)");
        if (code == BillingResponseCode.OK) {
            post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null));
        }
        return result(code);
    }

    // ---- test hooks ----

    /** Test hook: the store sells this product (a one-time product at this formatted price). */
    public static synchronized void addProduct(String productId, String formattedPrice) {
        products.put(productId, new ProductDetails(productId, formattedPrice));
    }

    /** Test hook: the store owns this purchase, keyed by its purchase token. */
    public static synchronized void addOwnedPurchase(Purchase purchase) {
        owned.put(purchase.getPurchaseToken(), purchase);
    }

    /** Test hook: posts onPurchasesUpdated(code, purchases) to the last built client's listener; owns nothing. */
    public static void deliverPurchasesUpdate(int responseCode, List<Purchase> purchases) {
        BillingClient client;
        synchronized (BillingClient.class) {
            client = lastClient;
        }
        if (client == null || client.listener == null) {
            Log.w(TAG, "deliverPurchasesUpdate: no client listener");
            return;
        }
        List<Purchase> list = purchases == null ? null : new ArrayList<>(purchases);
        post(() -> client.listener.onPurchasesUpdated(result(responseCode), list));
    }

    /** Test hook: the tokens acknowledged successfully, oldest first. */
    public static synchronized List<String> acknowledgedTokens() {
        return Collections.unmodifiableList(new ArrayList<>(acknowledged));
    }

    /** Test hook: the tokens consumed successfully, oldest first. */
    public static synchronized List<String> consumedTokens() {
        return Collections.unmodifiableList(new ArrayList<>(consumed));
    }

    /** Test hook: empties the store (no products, nothing owned, no records) and forgets the last client. */
    public static synchronized void resetStore() {
        products.clear();
        owned.clear();
        acknowledged.clear();
        consumed.clear();
        lastClient = null;
    }

    // ---- internals ----

    /** Logs the call; OK while connected, SERVICE_DISCONNECTED otherwise. */
    private int answer(String call) {
        Log.d(TAG, call + (ready ? "" : " (not connected)"));
        return ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED;
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener purchasesUpdatedListener) {
            listener = purchasesUpdatedListener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Accepts a missing listener and needs no enablePendingPurchases call, where the real
         * builder rejects a client built without a listener; it also becomes the client that
         * deliverPurchasesUpdate targets.
         */
        public BillingClient build() {
            BillingClient client = new BillingClient(listener);
            synchronized (BillingClient.class) {
                lastClient = client;
            }
            return client;
        }
    }

    /**
     * Holds only five of the real response codes; their values match the library's.
     */
    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    /**
     * Only INAPP is defined here; the real class also has SUBS.
     */
    public static final class ProductType {
        public static final String INAPP = "inapp";

        private ProductType() {
        }
    }
}
