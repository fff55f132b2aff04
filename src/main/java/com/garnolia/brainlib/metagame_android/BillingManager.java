/*
 * Connects to Google Play Billing for one-time in-app products and relays results to native code.
 * Product ids come from GetInAppIdentifiers, and outcomes return through ProcessProductPurchase,
 * HandleFailedPurchaseCallbacks and CheckForRefunds. Init creates the one instance, which owns the
 * BillingClient and caches product details in skuDetailsMap and verified purchases in purchases.
 * Billing calls go through executeServiceRequest, which runs them at once when connected or after
 * a new connection succeeds, and results arrive in asynchronous callbacks. A connectivity receiver
 * retries loading when the network comes up before any details have loaded; onDestroy must run to
 * unregister it.
 */
package com.garnolia.brainlib.metagame_android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.garnolia.brainlib.core_android.BrainlibActivity;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BillingManager implements PurchasesUpdatedListener {

	/**
	 * The one live manager; the constructor sets it and throws if it is already set, and the
	 * static methods below reach the manager through it, so Init must have succeeded before they
	 * are called.
	 */
	private static BillingManager instance;
	private static final String TAG = "BillingManager";
	/**
	 * Product details by product id, filled only by a successful querySkuDetails.
	 */
	private final Map<String, ProductDetails> skuDetailsMap = new HashMap<>();
	/**
	 * Verified purchases in PURCHASED state, added by queryPurchases; nothing in this class
	 * removes them.
	 */
	private final Set<Purchase> purchases = new HashSet<>();
	/**
	 * The list given to the constructor; it is cleared after product details load, which is what
	 * MyBroadcastReceiver checks to decide whether to retry.
	 */
	private final List<String> productIDs;
	/**
	 * Actions to run once after the next successful purchase query, then discarded.
	 */
	private final List<Runnable> queryPurchaseCallbacks = new ArrayList<>();
	private boolean mIsServiceConnected;
	private BillingClient mBillingClient;
	private final Activity mActivity;
	private BroadcastReceiver broadcastReceiver;

	public static void Init()
	{
		// Any failure, including a second Init that hits the double-init check, is only printed,
		// leaving the earlier instance in place.
		try {
			String[] skuNames = GetInAppIdentifiers();
			ArrayList<String> l = new ArrayList<String>();
			Collections.addAll(l, skuNames);
			new BillingManager(BrainlibActivity.instance, l);
		}  catch (Exception e) {
			e.printStackTrace();
		}
	}
	public BillingManager(final Activity pActivity, final ArrayList<String> productSkuNames)  throws Exception {

		if(instance!=null) throw(new Exception("double init of billing manager"));

		instance = this;
		mActivity = pActivity;
		mBillingClient = BillingClient.newBuilder(mActivity)
				.setListener(this)
				.enablePendingPurchases()
				.build();
		registerReceiver();
		productIDs = productSkuNames;

		// Once the first connection succeeds, product details and owned purchases are loaded.
		startServiceConnection(() -> {
			querySkuDetails();
			queryPurchaseOnConnection();
		});
	}

	public static native String[] GetInAppIdentifiers();
	public static native String GetLicensingPublicKey();
	public static synchronized native void ProcessProductPurchase(String sku, int purchaseState);
	public static synchronized native void CheckForRefunds();
	public static synchronized native void HandleFailedPurchaseCallbacks(int resultCode);

	public ProductDetails getSkuDetails(String sku) {
		return skuDetailsMap.get(sku);
	}
	public static boolean DoesProductExist(String sku) {
		return instance.DoesProductExistImpl(sku);
	}
	/**
	 * Returns false while details are not cached and starts a new connection and reload, so a
	 * later call for the same id can return true once the query completes.
	 */
	private boolean DoesProductExistImpl(String sku) {
		boolean ret = skuDetailsMap.containsKey(sku);
		if (ret) return true;
		startServiceConnection(() -> {
			querySkuDetails();
			queryPurchaseOnConnection();
		});
		return false;
	}
	public static String GetPriceString(String sku) {
		ProductDetails skuDetails = instance.skuDetailsMap.get(sku);
		// An unknown id, or a product without a one-time offer, yields an empty string.
		if (skuDetails == null) {
			return "";
		}
		ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails = skuDetails.getOneTimePurchaseOfferDetails();
		if(oneTimePurchaseOfferDetails==null) return "";
		return oneTimePurchaseOfferDetails.getFormattedPrice();
	}
	public void onPurchasesUpdated(@NonNull BillingResult billingResult, List<Purchase> purchases) {
		Log.w(TAG, "onPurchasesUpdated() got resultCode: " + billingResult.getResponseCode());
		// A successful result with a purchase list reports each purchase. Any other code, or a
		// null list, goes to native code as a failure with that code, such as a user cancel.
		if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null)
			for (Purchase purchase : purchases)
				handlePurchase(purchase, billingResult.getResponseCode());
		else
			HandleFailedPurchaseCallbacks(billingResult.getResponseCode());
	}

	public static void InitiateInAppPurchaseFlow(String skuName)
	{
		// Uses the cached details, which are null if the id was never loaded.
		instance.InitiateInAppPurchaseFlowImpl(instance.getSkuDetails(skuName));
	}

	private void InitiateInAppPurchaseFlowImpl(ProductDetails skuDetails)
	{
		initiatePurchaseFlow(skuDetails);
	}
	public void initiatePurchaseFlow(final ProductDetails skuDetails) {

		ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
				ImmutableList.of(
						BillingFlowParams.ProductDetailsParams.newBuilder()
								// retrieve a value for "skuDetails" by calling queryProductDetailsAsync()
								.setProductDetails(skuDetails)
								.build()
				);

		BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
				.setProductDetailsParamsList(productDetailsParamsList)
				.build();
		// Runs after a reconnect if needed; the outcome arrives later through onPurchasesUpdated.
		executeServiceRequest(() -> mBillingClient.launchBillingFlow(mActivity, billingFlowParams));
	}

	public void destroy() {
		Log.d("BillingManager", "Destroying the manager.");
		// The client is ended and cleared only while it reports ready.
		if (mBillingClient != null && mBillingClient.isReady()) {
			mBillingClient.endConnection();
			mBillingClient = null;
		}
	}

	public void querySkuDetails() {
		List<QueryProductDetailsParams.Product> products = new ArrayList<>();

		// The product list is built from productIDs before the request runs, so the query uses the
		// ids present at this call.
		for (String productId : productIDs)
		{
			QueryProductDetailsParams.Product newProduct = QueryProductDetailsParams.Product.newBuilder().setProductId(productId)
					.setProductType(BillingClient.ProductType.INAPP).build();

			products.add(newProduct);
		}


		executeServiceRequest(() -> {
			QueryProductDetailsParams queryProductDetailsParams =
					QueryProductDetailsParams.newBuilder()
							.setProductList(products)
							.build();
			mBillingClient.queryProductDetailsAsync(
					queryProductDetailsParams,
					(billingResult, productDetailsList) -> {
						if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
							for (ProductDetails details : productDetailsList)
								skuDetailsMap.put(details.getProductId(), details);

							// Clearing marks the details as loaded for MyBroadcastReceiver; later
							// calls build an empty product list.
							productIDs.clear();
						} else {
							Log.e(TAG, "querySkuDetailsAsync() got responseCode: " + billingResult.getResponseCode());
						}
					}
			);
		});

	}

	private void handlePurchase(final Purchase purchase, final int resultCode) {

		// On a bad signature, each product is reported to native code with DEVELOPER_ERROR and
		// nothing is acknowledged.
		if (!verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
			Log.i(TAG, "Got a purchase: " + purchase + "; but signature is bad. Skipping...");
			for (String sku : purchase.getProducts())
				ProcessProductPurchase(sku, BillingClient.BillingResponseCode.DEVELOPER_ERROR);
			return;
		}
		if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
			// Only purchased, not yet acknowledged purchases are acknowledged; the reply is only
			// logged.
			if (!purchase.isAcknowledged()) {
				AcknowledgePurchaseParams acknowledgePurchaseParams =
						AcknowledgePurchaseParams.newBuilder()
								.setPurchaseToken(purchase.getPurchaseToken())
								.build();
				mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, result -> Log.d(TAG, "acknowledgePurchase"));
			}
		}
		Log.d(TAG, "Got a verified purchase: " + purchase);
		// Purchases in other states, such as pending, still reach native code here with the
		// response code.
		for (String sku : purchase.getProducts())
			ProcessProductPurchase(sku, resultCode);
	}

	public void startServiceConnection(final Runnable executeOnSuccess) {
		mBillingClient.startConnection(new BillingClientStateListener() {

			@Override
			public void onBillingSetupFinished(@NonNull BillingResult result) {
				Log.d(TAG, "Setup finished. Response code: " + result.getResponseCode());
				// Only an OK setup runs executeOnSuccess; on failure the action is dropped with no
				// retry.
				if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
					mIsServiceConnected = true;
					if (executeOnSuccess != null)
						executeOnSuccess.run();
				}
			}

			@Override
			public void onBillingServiceDisconnected() {
				// Clearing the flag makes the next executeServiceRequest open a new connection.
				mIsServiceConnected = false;
			}
		});
	}

	private void executeServiceRequest(Runnable request) {
		// When disconnected, the request becomes the success action of a new connection.
		if (mIsServiceConnected)
			request.run();
		else
			startServiceConnection(request);
	}

	private void queryPurchaseOnConnection()
	{
		executeServiceRequest(() -> {
			// CheckForRefunds is queued so native code checks refunds only after the
			// owned-purchase set is refreshed.
			queryPurchaseCallbacks.add(BillingManager::CheckForRefunds);
			queryPurchases();
		});
	}

	private void queryPurchases() {
		Log.d(TAG, "queryPurchases with mIsServiceConnected = " + mIsServiceConnected);

		// When disconnected this does nothing and does not reconnect.
		if(mIsServiceConnected) {
			mBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
					(resultCode, purchasesList) -> {
						if (resultCode.getResponseCode() == BillingClient.BillingResponseCode.OK) {
							for (Purchase purchase : purchasesList) {
								Log.d(TAG, " - purchase= " + purchase.toString());
								if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
									Log.d(TAG, " - purchase not in purchased state, skipping");
									continue;
								}
								if (!verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
									Log.i(TAG, " - purchase signature is bad, skipping");
									continue;
								}
								purchases.add(purchase);
							}

							// Callbacks run only on an OK response; after an error they stay
							// queued for the next successful query.
							for (Runnable callback : queryPurchaseCallbacks)
								callback.run();
							queryPurchaseCallbacks.clear();
						}
						else
							Log.e(TAG, "queryPurchases() got responseCode: " + resultCode.getResponseCode());
					}
			);
		}
	}

	public static void ClearPurchases() {
		Log.d(TAG, "ClearPurchases");
		// Each cached purchase is consumed, but the set itself is not emptied here.
		for(Purchase purchase:instance.purchases)
			ConsumePurchase(purchase);
	}

	public static void ConsumePurchase(Purchase purchase) {
		if(purchase==null) return;

		String thisToken = purchase.getPurchaseToken();
		ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(thisToken).build();
		ConsumeResponseListener consumeResponseListener = (billingResult, token) -> Log.d(TAG, "onConsumeResponse: " + token);
		instance.mBillingClient.consumeAsync(consumeParams, consumeResponseListener);
	}

	public static boolean IsPurchased(String skuToCheck)
	{
		// Example: if the set already holds a purchase of "gold", IsPurchased("gold") is true even
		// while the refresh GetPurchasedProducts starts is still pending.
		String[] ids = GetPurchasedProducts();
		List<String> list = Arrays.asList(ids);
		return list.contains(skuToCheck);
	}
	public static String[] GetPurchasedProducts()
	{
		Log.d(TAG, "GetPurchases: "+instance.purchases.size());
		// we always want the latest purchase info:
		instance.queryPurchases();

		// The refresh above is asynchronous, so the ids returned come from earlier queries, not
		// from the one just started.
		List<String> productStrings = new ArrayList<>();
		for (Purchase purchase : instance.purchases)
			productStrings.addAll(purchase.getProducts());

		return productStrings.toArray(new String[0]);
	}
	public void registerReceiver()
	{
		// Registered against the activity, so onDestroy must unregister it through the same
		// instance.
		IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
		broadcastReceiver = new MyBroadcastReceiver();
		// Registers the receiver so that connectivity changes are delivered
		mActivity.registerReceiver(broadcastReceiver, filter);
	}

	// Should be called in the activity that registered the BroadcastReceiver,
// like in its onDestroy().
	public void unregisterReceiver()
	{
		mActivity.unregisterReceiver(broadcastReceiver);
	}
	
	public static void onDestroy()
	{
		instance.unregisterReceiver();
	}

	private boolean verifyValidSignature(final String signedData, final String signature) {
		Log.d(TAG, "verifyValidSignature signedData: " + signedData + " signature " + signature);
		try {
			// An IOException from the check counts as an invalid signature; the key is fetched
			// from native code on each call.
			return Security.verifyPurchase(getLicensingPublicKey(), signedData, signature);
		}
		catch (IOException e) {
			Log.e(TAG, "Got an exception trying to validate a purchase: " + e);
			return false;
		}
	}
	private String getLicensingPublicKey()
	{
		return GetLicensingPublicKey();
	}

	
	// Retries the product query when the network comes back and nothing has been loaded yet
	private class MyBroadcastReceiver extends BroadcastReceiver
	{
		private static final String TAG = "MyBroadcastReceiver";
		@Override
		public void onReceive(Context context, Intent intent)
		{
			ConnectivityManager connectivityManager =(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			Log.d(TAG, "MyBroadcastReceiver::onReceive() - checking status");
			if (networkInfo != null && networkInfo.isConnected())
			{
				Log.d(TAG, "MyBroadcastReceiver::onReceive() - connected!");
				// Retries only while no details query has succeeded, meaning productIDs still
				// holds ids and the details map is empty. querySkuDetails reconnects if needed,
				// while queryPurchases needs an existing connection.
				if(!productIDs.isEmpty() && skuDetailsMap.isEmpty())
				{
					querySkuDetails();
					queryPurchases();
				}
			}
		}
	}
}
