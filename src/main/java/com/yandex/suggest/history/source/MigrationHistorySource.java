/*
 * History source that answers accepted, blank-prefix requests from a bundle managed by
 * HistoryMigrationManager. Other requests go to an online source, and its personal suggests that
 * the bundle marks as deleted are removed. Each local request also schedules a migration when the
 * manager reports the user as unsynced or the bundle as not recently synced. Storage failures
 * while reading become entries in the result's errors instead of being thrown; add and delete
 * failures are thrown as SuggestsSourceException.
 */
package com.yandex.suggest.history.source;

import com.yandex.suggest.SuggestProvider;
import com.yandex.suggest.SuggestProviderInternal;
import com.yandex.suggest.SuggestsContainer;
import com.yandex.suggest.UserIdentity;
import com.yandex.suggest.composite.IllegalSuggestException;
import com.yandex.suggest.composite.OnlineSuggestsSource;
import com.yandex.suggest.composite.SourceResult;
import com.yandex.suggest.composite.SuggestsSourceException;
import com.yandex.suggest.history.HistoryMigrationManager;
import com.yandex.suggest.history.StorageException;
import com.yandex.suggest.history.bundle.UserHistoryBundle;
import com.yandex.suggest.log.DebugLog;
import com.yandex.suggest.mvp.SuggestState;
import com.yandex.suggest.model.PlainSuggest;
import com.yandex.suggest.model.Suggest;
import com.yandex.suggest.util.CollectionUtils;
import com.yandex.suggest.util.TimestampedSparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MigrationHistorySource extends BaseHistorySource {
    private static final String TAG = "[SSDK:MigrationSource]";

    private final HistoryMigrationManager storage;
    private final UserIdentity userIdentity;
    private final OnlineSuggestsSource baseSource;
    private final SuggestProviderInternal provider;

    /**
     * Same double-checked cache as in LocalHistorySource, but loaded through getOrLoadBundle.
     */
    private volatile UserHistoryBundle cachedHistory;

    private final Object cacheLock = new Object();

    protected MigrationHistorySource(int fullLimit,
                                     int shortLimit,
                                     SuggestProvider provider,
                                     SuggestState state,
                                     OnlineSuggestsSource baseSource,
                                     HistoryMigrationManager storage) {
        super(fullLimit, shortLimit, state.isShowSearchHistory());
        this.userIdentity = state.getUserIdentity();
        this.storage = storage;
        // A provider that is not a SuggestProviderInternal fails here with ClassCastException.
        this.provider = (SuggestProviderInternal) provider;
        this.baseSource = baseSource;
    }

    /**
     * Removes personal suggests from an online result using the bundle's delete-all timestamp and
     * its queries to delete. Example: queries to delete {"a"} with online suggests "a" from
     * "Pers", "a" from another source, and "b" from "Pers" removes only the first.
     */
    private SourceResult filterMigrated(SourceResult result) throws SuggestsSourceException {
        Set<String> queriesToRemove;
        boolean clearAll;

        StorageException storageErrorBundle = null;
        try {

            final UserHistoryBundle history = getHistory();

            // -1 means no delete-all is recorded.
            final boolean hasDeleteAll = history.getDeleteAllTimestamp() != -1;

            final TimestampedSparseArray<String> deleteQueries = history.getQueriesToDelete();


            // Nothing to delete: the original result object is returned.
            if (!hasDeleteAll && CollectionUtils.isEmpty(deleteQueries)) {
                return result;
            }

            queriesToRemove = new HashSet<>(deleteQueries.size());

            clearAll = hasDeleteAll;

            // With delete-all set, the per-query set stays empty because every personal suggest
            // goes.
            if (!hasDeleteAll) {
                for (int i = 0; i < deleteQueries.size(); i++) {
                    queriesToRemove.add(deleteQueries.valueAt(i));
                }
            }
        } catch (StorageException error) {
            // If storage returns error, remove all personal suggests
            storageErrorBundle = error;
            // A storage error is treated as delete-all, so every personal suggest is removed and
            // the error is added to the result further down.
            queriesToRemove = Collections.emptySet();
            clearAll = true;
        }

        final SuggestsContainer container = result.getContainer();
        Set<Suggest> suggestsToRemove = null;

        for (Suggest suggest : container.getSuggests()) {
            // Only suggests whose server source equals "Pers", ignoring case, can be removed.
            if (!"Pers".equalsIgnoreCase(suggest.getServerSource())) {
                continue;
            }

            // Texts are matched exactly against the stored query strings.
            if (clearAll || queriesToRemove.contains(suggest.getText())) {
                if (suggestsToRemove == null) {
                    suggestsToRemove = new HashSet<>();
                }
                suggestsToRemove.add(suggest);
            }
        }

        // Nothing to filter
        if (suggestsToRemove == null) {
            // No candidate found: the original result is returned, so a storage error caught above
            // is not added in this case.
            return result;
        }

        // Rebuilds each group with its title, color, hidden flag and weight; a group whose
        // suggests were all removed is dropped.
        final SuggestsContainer.Builder builder = new SuggestsContainer.Builder("MigrationSource");

        final int groupsCount = container.groupCount();

        for (int i = 0; i < groupsCount; i++) {
            final SuggestsContainer.Group group = container.getGroup(i);
            SuggestsContainer.Group.GroupBuilder groupBuilder = null;

            for (Suggest suggest : container.getGroupSuggests(i)) {
                if (!suggestsToRemove.contains(suggest)) {
                    if (groupBuilder == null) {
                        groupBuilder = builder.startGroup()
                                .setTitle(group.getTitle())
                                .setColor(group.getColor())
                                .setTitleHidden(group.isTitleHidden())
                                .setWeight(group.getWeight());
                    }
                    groupBuilder.addSuggest(suggest);
                }
            }
            if (groupBuilder != null) {
                groupBuilder.end();
            }
        }

        // The list is copied before the error is appended, so the incoming result's list is left
        // unchanged.
        List<SuggestsSourceException> errors = result.getErrors();

        if (storageErrorBundle != null) {
            if (errors != null) {
                // Clone errors list
                errors = new ArrayList<>(errors);
            } else {
                errors = new ArrayList<>(1);
            }

            errors.add(new SuggestsSourceException(getName(), "GET", storageErrorBundle));
        }

        return new SourceResult(builder.build(), errors);
    }

    /**
     * Builds local suggests with fullLimit; on a StorageException it returns a result carrying the
     * errors plus a "GET" error.
     */
    private SourceResult suggestWithFallback(String text,
                                             UserHistoryBundle history,
                                             List<SuggestsSourceException> errors) {
        SourceResult localResult;
        try {
            localResult = buildSuggests(text, errors, fullLimit);
        } catch (StorageException e) {
            DebugLog.logDebugThrowable(TAG, "Storage error on bundle get", e);
            localResult = buildResult(appendError(errors, new SuggestsSourceException(getName(), "GET", e)));
        }
        return localResult;
    }

    /**
     * Storage errors here are only logged and never reach the caller.
     */
    private void syncHistory(UserIdentity userIdentity, UserHistoryBundle bundle) {
        try {
            if (!storage.isHistorySynced(userIdentity) || !bundle.isRecentlySynced()) {
                DebugLog.logInfo(TAG, "History synchronization started!");
                storage.scheduleMigration(provider, userIdentity);
            }
        } catch (StorageException e) {
            DebugLog.logDebugThrowable(TAG, "Storage error on history sync", e);
        }
    }

    private SourceResult getBaseSuggests(String prefix, int limit) throws SuggestsSourceException, InterruptedException {
        final SourceResult source = baseSource.getSuggests(prefix, limit);
        return filterMigrated(source);
    }

    /**
     * An empty bundle used when loading fails, so syncHistory still receives a bundle.
     */
    private static UserHistoryBundle emptyHistory() {
        return new UserHistoryBundle(0);
    }

    @Override
    public SourceResult getSuggests(String text, int limit) throws SuggestsSourceException, InterruptedException {
        // The local branch ignores the limit argument and uses fullLimit.
        if (acceptsPrefix(text)) {
            List<SuggestsSourceException> errors = null;

            UserHistoryBundle bundle;
            try {
                bundle = getHistory();
            } catch (StorageException e) {
                DebugLog.logWarning(TAG, "Storage error on bundle get", e);
                errors = appendError(null, new SuggestsSourceException(getName(), "GET", e));
                bundle = emptyHistory();
            }

            SourceResult localResult = suggestWithFallback(text, bundle, errors);

            // Called after the local result is built; the manager decides whether to schedule a
            // migration.
            syncHistory(userIdentity, bundle);

            return localResult;
        } else {
            // The limit goes to the online source, and its result is then filtered.
            return getBaseSuggests(text, limit);
        }
    }

    @Override
    public String getName() {
        return "MigrationSource";
    }

    @Override
    public void deleteSuggests(PlainSuggest suggest) throws SuggestsSourceException, IllegalSuggestException {
        try {
            synchronized (cacheLock) {
                // Deletion goes through the manager with the provider; the cached bundle is not
                // changed here.
                storage.deleteSuggest(userIdentity, suggest.getText(), provider);
            }
        } catch (Exception exc) {
            throw new SuggestsSourceException(getName(), "DELETE", exc);
        }
    }

    @Override
    public void reset() {
        // Only the online source is reset; the cached bundle is kept.
        baseSource.reset();
    }

    @Override
    public void addSuggests(PlainSuggest pt) throws SuggestsSourceException, IllegalSuggestException {
        try {
            synchronized (cacheLock) {
                storage.appendSuggest(userIdentity, pt.getText(), provider);
            }
        } catch (Exception exc) {
            throw new SuggestsSourceException(getName(), "ADD", exc);
        }
    }

    @Override
    public UserHistoryBundle getHistory() throws StorageException {
        if (cachedHistory == null || !cachedHistory.isRecentlySynced()) {
            synchronized (cacheLock) {
                if (cachedHistory == null || !cachedHistory.isRecentlySynced()) {
                    cachedHistory = storage.getOrLoadBundle(userIdentity);
                }
            }
        }
        return cachedHistory;
    }
}
