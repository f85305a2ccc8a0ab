/*
 * Stand-in for Google Play Billing Library's BillingClientStateListener (the Play Store's billing service can't be had here; see
 * BillingClient): written from the app's callers (purchase/platform), with only the members they use.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
