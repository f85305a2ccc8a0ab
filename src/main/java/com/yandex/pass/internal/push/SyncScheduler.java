package com.yandex.pass.internal.push;

import com.yandex.pass.account.push.PushPayload;
import com.yandex.pass.account.update.AccountsRetriever;
import com.yandex.pass.analytics.EventReporter;

/**
 * Takes the library's pushes: one about an account of this device is reported as received; one
 * about an account the device does not hold is dropped.
 */
public class SyncScheduler {
    private final AccountsRetriever accountsRetriever;
    private final EventReporter eventReporter;

    public SyncScheduler(AccountsRetriever accountsRetriever, EventReporter eventReporter) {
        this.accountsRetriever = accountsRetriever;
        this.eventReporter = eventReporter;
    }

    public void onPush(String from, PushPayload payload) {
        if (accountsRetriever.retrieve().findAccount(payload.getUid()) != null) {
            eventReporter.reportPushReceived(payload);
        }
    }
}
