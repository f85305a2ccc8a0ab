/*
 * Stand-in for Google Play Billing Library's PurchasesUpdatedListener (the Play Store's billing service can't be had here; see
 * BillingClient): written from the app's callers (purchase/platform), with only the members they use.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
