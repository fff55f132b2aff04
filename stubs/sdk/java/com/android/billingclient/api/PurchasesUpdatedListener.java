// Stand-in for Google Play Billing (see README, stubs/): receives purchase updates (in this stand-in only from cancelled flows and test hooks).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
