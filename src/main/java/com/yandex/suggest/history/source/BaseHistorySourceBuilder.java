/*
 * Holds the storage and limits for history source builders. A value of -1 means unset, and
 * applyDefaults turns it into 10 for the full limit and 1 for the short limit. Subclasses call
 * applyDefaults in createSource before reading the getters.
 */
package com.yandex.suggest.history.source;

import com.yandex.suggest.composite.ProviderSourceBase;
import com.yandex.suggest.history.puller.HistoryStorage;

public abstract class BaseHistorySourceBuilder extends ProviderSourceBase {
    private HistoryStorage storage;

    /**
     * Setting -1 explicitly also gets the default. shortLimit has no setter here, so after
     * applyDefaults it is 1.
     */
    private int fullLimit = -1;
    private int shortLimit = -1;

    private void applyDefaultFullLimit() {
        if (fullLimit == -1) {
            fullLimit = 10;
        }
    }

    private void applyDefaultShortLimit() {
        if (shortLimit == -1) {
            shortLimit = 1;
        }
    }

    protected BaseHistorySourceBuilder() {
    }

    public BaseHistorySourceBuilder withFullLimit(int limit) {
        this.fullLimit = limit;
        return this;
    }

    public BaseHistorySourceBuilder withStorage(HistoryStorage storage) {
        this.storage = storage;
        return this;
    }

    /**
     * Must run before getFullLimit and getShortLimit are read, or -1 reaches the source.
     */
    protected void applyDefaults() {
        applyDefaultFullLimit();
        applyDefaultShortLimit();
    }

    protected HistoryStorage getStorage() {
        return storage;
    }

    protected int getFullLimit() {
        return fullLimit;
    }

    protected int getShortLimit() {
        return shortLimit;
    }
}
