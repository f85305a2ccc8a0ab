/*
 * Stand-in for Google Play Billing Library's SkuDetails (the Play Store's billing service can't be had here; see
 * BillingClient): written from the app's callers (purchase/platform), with only the members they use.
 */
package com.android.billingclient.api;

/** A subscription the store sells: its id, title, price (in millionths of the currency) and period (ISO 8601). */
public final class SkuDetails {
    private final String sku;
    private final String title;
    private final long priceAmountMicros;
    private final String priceCurrencyCode;
    private final String subscriptionPeriod;

    SkuDetails(String sku, String title, long priceAmountMicros, String priceCurrencyCode, String subscriptionPeriod) {
        this.sku = sku;
        this.title = title;
        this.priceAmountMicros = priceAmountMicros;
        this.priceCurrencyCode = priceCurrencyCode;
        this.subscriptionPeriod = subscriptionPeriod;
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return title;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public String getSubscriptionPeriod() {
        return subscriptionPeriod;
    }
}
