/*
 * Stand-in for Google Play Billing Library's Purchase (the Play Store's billing service can't be had here; see
 * BillingClient): written from the app's callers (purchase/platform), with only the members they use.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/** A purchase the store holds: its product, token, state (1 purchased, 2 pending) and whether it was acknowledged. */
public final class Purchase {
    private final String sku;
    private final String purchaseToken;
    private final String packageName;
    private final long purchaseTime;
    private boolean acknowledged;

    Purchase(String sku, String purchaseToken, String packageName, long purchaseTime) {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
        this.packageName = packageName;
        this.purchaseTime = purchaseTime;
    }

    public ArrayList<String> getSkus() {
        ArrayList<String> skus = new ArrayList<>();
        skus.add(sku);
        return skus;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getPurchaseState() {
        return 1;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    void acknowledge() {
        acknowledged = true;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public static final class PurchasesResult {
        private final BillingResult billingResult;
        private final List<Purchase> purchases;

        PurchasesResult(BillingResult billingResult, List<Purchase> purchases) {
            this.billingResult = billingResult;
            this.purchases = purchases;
        }

        public BillingResult getBillingResult() {
            return billingResult;
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }
}
