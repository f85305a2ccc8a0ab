/*
 * Stand-in for Google Play Billing Library's BillingResult (the Play Store's billing service can't be had here; see
 * BillingClient): written from the app's callers (purchase/platform), with only the members they use.
 */
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}
