/*
 * Stand-in for Google Play Billing Library's com.android.billingclient.api.BillingClient: the library is a client of
 * the Play Store's billing service on the device, which can't be had here. Written from the app's callers
 * (purchase/platform/StoreClient and the classes beside it), with only the members they use. The store it stands for
 * connects at once and sells the subscriptions of its catalogue (CATALOGUE, the product ids the file-store stand-in's
 * tariffs name); it holds no purchase (unpaid), and a purchase flow ends as cancelled, with none bought. Answers come on
 * the main thread, as the library's do.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class BillingClient {

    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int DEVELOPER_ERROR = 5;
    }

    /** The subscriptions the store sells: a month and a year of extra space. */
    static final List<SkuDetails> CATALOGUE = Collections.unmodifiableList(Arrays.asList(
            new SkuDetails("disk_100gb_month", "100 GB (Disk)", 1_990_000L, "USD", "P1M"),
            new SkuDetails("disk_100gb_year", "100 GB (Disk)", 19_990_000L, "USD", "P1Y")));

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private final List<Purchase> purchases = new ArrayList<>();
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    public void endConnection() {
        ready = false;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected"), null);
        }
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK, ""), new ArrayList<>(purchases));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails details : CATALOGUE) {
            if (params.getSkusList().contains(details.getSku())) {
                found.add(details);
            }
        }
        main.post(() -> detailsListener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), found));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener ackListener) {
        int code = BillingResponseCode.DEVELOPER_ERROR;
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                purchase.acknowledge();
                code = BillingResponseCode.OK;
            }
        }
        BillingResult answer = result(code, code == BillingResponseCode.OK ? "" : "unknown purchase token");
        main.post(() -> ackListener.onAcknowledgePurchaseResponse(answer));
    }

    /** The store's purchase screen: nothing is bought here, so the flow ends as cancelled. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "no purchase made"), null));
        return result(BillingResponseCode.OK, "");
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
