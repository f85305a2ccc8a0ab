/*
 * register() hashes the current push token and compares it with the hash stored for each account,
 * calling that account's environment API only where the hash differs or no row exists. Stored rows
 * are loaded into a map keyed by uid. Each account visited is removed from that map, so the
 * entries left afterwards are rows without an account. A row is written only after its API call
 * returns.
 */
package com.yandex.pass.account.push;

import com.yandex.pass.account.Logger2;
import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.account.Subscription;
import com.yandex.pass.account.Uid;
import com.yandex.pass.account.update.AccountsRetriever;
import com.yandex.pass.analytics.AnalyticsHelper;
import com.yandex.pass.app.util.DigestEncoder;
import com.yandex.pass.network.api.EnvironmentClients;
import com.yandex.pass.storage.GcmSubscriptionStore;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Subscribes every account on the device to security pushes with the current push token; an account already
 * subscribed with the same token is skipped, and the rows of accounts no longer on the device are dropped.
 */
public class GcmRegistrar {

    /**
     * Called once per register(); a null result means there is no token yet.
     */
    private final Callable<String> pushTokenProvider;
    private final GcmSubscriptionStore subscriptionStore;
    private final AccountsRetriever accountsRetriever;
    private final EnvironmentClients environmentClients;
    private final AnalyticsHelper analyticsHelper;

    public GcmRegistrar(Callable<String> pushTokenProvider, GcmSubscriptionStore subscriptionStore,
                        AccountsRetriever accountsRetriever, EnvironmentClients environmentClients,
                        AnalyticsHelper analyticsHelper) {
        this.pushTokenProvider = pushTokenProvider;
        this.subscriptionStore = subscriptionStore;
        this.accountsRetriever = accountsRetriever;
        this.environmentClients = environmentClients;
        this.analyticsHelper = analyticsHelper;
    }

    public void register() throws Exception {
        // Exceptions from the provider, the store or the account retrieval are not caught, so they
        // end register() early.
        String pushToken = pushTokenProvider.call();
        // With no token, nothing is sent or deleted, and stale rows stay until a call that has a
        // token.
        if (pushToken == null) {
            Logger2.log("register: no push token yet");
            return;
        }
        String tokenHash = DigestEncoder.sha256Base64(pushToken);
        Map<Uid, String> subscribed = new HashMap<>();
        for (Subscription subscription : subscriptionStore.getSubscriptions()) {
            subscribed.put(subscription.getUid(), subscription.getGcmTokenHash());
        }
        for (MasterAccount account : accountsRetriever.retrieve().getMasterAccounts()) {
            Uid uid = account.getUid();
            // remove returns null for an account with no row, so that account is subscribed. The
            // entry is taken out even when the hashes differ, so the cleanup loop never deletes a
            // current account.
            if (tokenHash.equals(subscribed.remove(uid))) {
                continue;
            }
            try {
                environmentClients.getApiClient(uid.getEnvironment())
                        .performUpdate(account.getMasterToken(), pushToken, analyticsHelper.getDeviceId());
                // Delete then insert replaces the row. If the call above throws, neither runs, so
                // the old hash stays and the next register() retries.
                subscriptionStore.deleteSubscription(uid);
                subscriptionStore.insertSubscription(new Subscription(uid, tokenHash));
            } catch (Exception e) {
                Logger2.error("register: subscribe failed for " + uid, e);
            }
        }
        for (Uid gone : subscribed.keySet()) {
            subscriptionStore.deleteSubscription(gone);
        }
    }
}
