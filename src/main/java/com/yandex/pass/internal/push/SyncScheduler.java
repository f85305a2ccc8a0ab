package com.yandex.pass.internal.push;

import com.yandex.pass.account.push.PushPayload;
import com.yandex.pass.account.push.PushPayloadHandler;
import com.yandex.pass.account.update.AccountsRetriever;
import com.yandex.pass.analytics.EventReporter;

/**
 * Takes the library's pushes: one about an account of this device is reported as received and its
 * security prompt shown; one about an account the device does not hold is dropped.
 */
public class SyncScheduler {
    private final AccountsRetriever accountsRetriever;
    private final EventReporter eventReporter;
    private final PushPayloadHandler pushPayloadHandler;

    public SyncScheduler(AccountsRetriever accountsRetriever, EventReporter eventReporter, PushPayloadHandler pushPayloadHandler) {
        this.accountsRetriever = accountsRetriever;
        this.eventReporter = eventReporter;
        this.pushPayloadHandler = pushPayloadHandler;
    }

    public void onPush(String from, PushPayload payload) {
        if (accountsRetriever.retrieve().findAccount(payload.getUid()) != null) {
            eventReporter.reportPushReceived(payload);
            pushPayloadHandler.show(payload);
        }
    }
}
