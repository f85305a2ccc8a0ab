/*
 * Records a suggest the user picked by sending it to the history service through a session built
 * from the provider and the user identity. append hands the work to the shared worker thread and
 * returns at once, so appends run one after another in call order. Any exception, network and
 * response errors included, is only logged.
 */
package com.yandex.suggest;

import com.yandex.searchlib.reactive.InterruptExecutor;
import com.yandex.searchlib.reactive.Observable;
import com.yandex.searchlib.network2.BadResponseCodeException;
import com.yandex.searchlib.network2.IncorrectResponseException;
import com.yandex.suggest.log.DebugLog;
import com.yandex.suggest.model.SuggestUtils;
import com.yandex.suggest.model.TextSuggest;

import java.io.IOException;
import java.util.concurrent.ExecutorService;

/**
 * Appends selected by user suggest to the history service
 */
class HistoryManagerImpl implements HistoryManager {
    private final SuggestProviderInternal suggestProvider;
    private final UserIdentity userIdentity;
    private final InterruptExecutor executor;

    HistoryManagerImpl(SuggestProviderInternal suggestProvider, UserIdentity userIdentity) {
        this.suggestProvider = suggestProvider;
        this.userIdentity = userIdentity;
        // Interrupt executor built on the shared pool; it is not used by append.
        final ExecutorService executorService = this.suggestProvider.getParameters().executorProvider.getExecutorService();
        this.executor = new InterruptExecutor(executorService);
    }

    @Override
    public void append(final String suggest) {
        // Runs off the caller's thread. Because the worker runs one task at a time, a slow network
        // call delays later appends and other worker tasks.
        Observable.worker().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    appendSuggest(suggest);
                    DebugLog.logInfo("[SSDK:HistoryManagerImpl]", "History appended!");
                } catch (Exception e) {
                    DebugLog.logDebugThrowable("[SSDK:HistoryManagerImpl]", "History appending error!", e);
                }
            }
        });
    }

    public void appendSuggest(String query) throws IncorrectResponseException, BadResponseCodeException, IOException, InterruptedException {
        // A fresh session is built on every call, carrying the uuid, device id, passport uid and
        // auth token. The normalized query is then added as a text suggest with a zero score and
        // the SSDK_EXPORT marker in two of its fields.
        suggestProvider.getSessionBuilder().setUuid(userIdentity.uuid).setDeviceId(userIdentity.deviceId)
                .setPassportUid(userIdentity.passportUid).build(userIdentity.authToken)
                .addSuggest(new TextSuggest(SuggestUtils.normalize(query), 0.0d, "SSDK_EXPORT", "SSDK_EXPORT", true, true));
    }
}
