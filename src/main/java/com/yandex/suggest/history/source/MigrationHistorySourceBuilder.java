/*
 * Builds MigrationHistorySource. applyDefaults fills in the limits, creates a
 * HistoryMigrationManager from the base storage and the MigrationListener, and creates a
 * DefaultSourceFactory if none was set. createSource then asks the factory for an online source
 * and wraps it. If setMetaStorage was never called, the first createSource throws
 * IllegalArgumentException.
 */
package com.yandex.suggest.history.source;

import androidx.annotation.NonNull;

import com.yandex.suggest.SuggestProvider;
import com.yandex.suggest.composite.DefaultSourceFactory;
import com.yandex.suggest.composite.OnlineSuggestsSource;
import com.yandex.suggest.composite.SuggestsSource;
import com.yandex.suggest.history.HistoryMigrationManager;
import com.yandex.suggest.history.event.MigrationListener;
import com.yandex.suggest.history.puller.HistoryStorage;
import com.yandex.suggest.mvp.SuggestState;
import com.yandex.suggest.stats.RequestStatManager;
import com.yandex.suggest.util.FuturesManager;

public class MigrationHistorySourceBuilder extends BaseHistorySourceBuilder {

    /**
     * Created once on the first applyDefaults and reused, so later setStorage or setMetaStorage
     * calls do not change it.
     */
    private HistoryMigrationManager storage;
    private DefaultSourceFactory sourceBuilder;
    private MigrationListener metaStorage;

    private void initSourceBuilder() {
        if (sourceBuilder == null) {
            sourceBuilder = new DefaultSourceFactory();
        }
    }

    /**
     * Throws instead of returning null when no listener was set.
     */
    @NonNull
    private MigrationListener requireMetaStorage() {
        checkMetaStorage();
        return metaStorage;
    }

    private void checkMetaStorage() {
        if (metaStorage == null) {
            throw new IllegalArgumentException("MigrationMetaStorage must be NonNull!");
        }
    }

    private void initStorage() {
        if (storage != null) {
            return;
        }

        // Built from whatever getStorage holds at the time of the first call.
        storage = new HistoryMigrationManager(getStorage(), requireMetaStorage());
    }

    @Override
    public SuggestsSource createSource(SuggestProvider provider, String sessionId,
                                       SuggestState suggestState,
                                       RequestStatManager statManager,
                                       FuturesManager futuresManager) {
        applyDefaults();

        if (sourceBuilder == null) {
            throw new IllegalStateException("OnlineSuggestsSourceBuilder is not ready");
        }

        // The factory must return an OnlineSuggestsSource here, or the cast throws
        // ClassCastException.
        final OnlineSuggestsSource baseSource = (OnlineSuggestsSource) sourceBuilder.createSource(
                provider, sessionId, suggestState, statManager, futuresManager);

        // Copy of the state with search history switched off
        final SuggestState noHistoryState = new SuggestState(suggestState);
        noHistoryState.setWriteSearchHistory(false);
        noHistoryState.setShowSearchHistory(false);
        final OnlineSuggestsSource removeSource = (OnlineSuggestsSource) sourceBuilder.createSource(
                provider, sessionId, noHistoryState, statManager, futuresManager);

        // The caller's original state goes to the source, so its history flags decide whether
        // local history is served.
        return new MigrationHistorySource(getFullLimit(), getShortLimit(), provider, suggestState,
                baseSource, storage);
    }

    @Override
    public BaseHistorySourceBuilder withFullLimit(int limit) {
        return setFullLimit(limit);
    }

    @Override
    public BaseHistorySourceBuilder withStorage(HistoryStorage storage) {
        return setStorage(storage);
    }

    /**
     * Passing null here makes applyDefaults create a fresh DefaultSourceFactory.
     */
    public MigrationHistorySourceBuilder setSourceBuilder(DefaultSourceFactory sourceBuilder) {
        this.sourceBuilder = sourceBuilder;
        return this;
    }

    public MigrationHistorySourceBuilder setMetaStorage(MigrationListener metaStorage) {
        this.metaStorage = metaStorage;
        return this;
    }

    @Override
    protected void applyDefaults() {
        // The base defaults come first, so the limits are set even if initStorage then throws for
        // a missing meta storage.
        super.applyDefaults();
        // Prepare storage
        initStorage();
        // Prepare source
        initSourceBuilder();
    }

    public MigrationHistorySourceBuilder setFullLimit(int limit) {
        super.withFullLimit(limit);
        return this;
    }

    public MigrationHistorySourceBuilder setStorage(HistoryStorage storage) {
        super.withStorage(storage);
        return this;
    }
}
