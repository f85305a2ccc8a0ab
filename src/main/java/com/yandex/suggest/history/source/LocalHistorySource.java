/*
 * Serves suggests straight from the user's stored history through a HistoryStorage, using a cached
 * bundle that is reloaded when missing or no longer recently synced. Adds and deletes change the
 * cached bundle first and then pass the timestamp it returns on to the storage. Both steps run
 * under cacheLock, so the cache and the storage record the same timestamp.
 */
package com.yandex.suggest.history.source;

import com.yandex.suggest.UserIdentity;
import com.yandex.suggest.composite.IllegalSuggestException;
import com.yandex.suggest.composite.SourceResult;
import com.yandex.suggest.composite.SuggestsSourceException;
import com.yandex.suggest.history.StorageException;
import com.yandex.suggest.history.bundle.UserHistoryBundle;
import com.yandex.suggest.history.puller.HistoryStorage;
import com.yandex.suggest.log.DebugLog;
import com.yandex.suggest.mvp.SuggestState;
import com.yandex.suggest.model.PlainSuggest;
import com.yandex.suggest.model.SuggestUtils;

/**
 * Источник истории, который работает в виде адаптера к {@link HistoryStorage}.
 */
public class LocalHistorySource extends BaseHistorySource {
    private static final String TAG = "[SSDK:LocalHistorySource]";

    private final HistoryStorage storage;
    private final UserIdentity userIdentity;
    /**
     * Volatile so the unlocked check in getHistory sees a bundle stored by another thread.
     */
    private volatile UserHistoryBundle cachedHistory;

    /**
     * Guards cache reloads and each cache-then-storage update pair.
     */
    private final Object cacheLock = new Object();

    protected LocalHistorySource(HistoryStorage storage, SuggestState suggestState, int fullLimit, int shortLimit) {
        // Prefix search is on only when the state shows search history.
        super(fullLimit, shortLimit, suggestState.isShowSearchHistory());
        this.userIdentity = suggestState.getUserIdentity();
        this.storage = storage;
    }

    /**
     * The limit argument is not used: blank text takes fullLimit, any other text shortLimit. A
     * rejected prefix gives an empty result, not an error.
     */
    @Override
    public SourceResult getSuggests(String text, int limit) throws SuggestsSourceException, InterruptedException {
        try {
            if (!acceptsPrefix(text)) {
                return SourceResult.empty(getName());
            }

            synchronized (cacheLock) {

                return buildSuggests(text,
                        null,
                        SuggestUtils.isBlank(text)
                                ? fullLimit
                                : shortLimit);
            }
        } catch (StorageException e) {
            // A storage failure is logged and rethrown as a source error tagged "GET".
            DebugLog.logDebugThrowable(TAG, "Error ", e);
            throw new SuggestsSourceException(getName(), "GET", e);
        }
    }

    @Override
    public String getName() {
        return "LOCALHISTORY";
    }

    @Override
    public void deleteSuggests(PlainSuggest pt)
            throws SuggestsSourceException, IllegalSuggestException {
        try {
            synchronized (cacheLock) {

                // deleteQuery on the cached bundle returns the timestamp then given to
                // removeEntry; false marks the entry as not coming from a server suggest.
                final long timestamp = getHistory().deleteQuery(pt.getText(), false);

                storage.removeEntry(userIdentity, pt.getText(), timestamp, false);
            }
        } catch (Exception exc) {
            // Any exception, including runtime ones, is wrapped with the operation "DELETE".
            throw new SuggestsSourceException(getName(), "DELETE", exc);
        }
    }

    @Override
    public void reset() {
        // nothing to do
    }

    @Override
    public void addSuggests(PlainSuggest pt)
            throws SuggestsSourceException, IllegalSuggestException {
        try {
            synchronized (cacheLock) {
                final long timestamp = getHistory().addQuery(pt.getText());

                storage.addEntry(userIdentity, pt.getText(), timestamp);
            }
        } catch (Exception exc) {
            throw new SuggestsSourceException(getName(), "ADD", exc);
        }
    }

    /**
     * Double-checked load: the first test skips the lock while the cache is fresh, and the second,
     * under the lock, lets only one thread reload. Through SyncHistoryStorage the load also runs
     * the puller merge.
     */
    @Override
    protected UserHistoryBundle getHistory()
            throws StorageException {

        // The bundle is loaded when the cache is empty and reloaded when it is no longer
        // recently synced.
        if (cachedHistory == null || !cachedHistory.isRecentlySynced()) {
            synchronized (cacheLock) {
                if (cachedHistory == null || !cachedHistory.isRecentlySynced()) {
                    cachedHistory = storage.getHistory(userIdentity);
                }
            }
        }

        return cachedHistory;
    }
}
