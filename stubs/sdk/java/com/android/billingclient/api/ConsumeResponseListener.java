// Stand-in for Google Play Billing (see README, stubs/): receives the answer to a consumption, with the purchase token.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
