/*
 * Collects history into in-memory bundles, one per user identity, through writers made by
 * createWriter. Writers fill a UserHistoryBundle of the configured size, and getBundles exposes
 * the live map, so callers see each bundle as it fills.
 */
package com.yandex.suggest.history;

import com.yandex.suggest.UserIdentity;
import com.yandex.suggest.history.bundle.UserHistoryBundle;
import com.yandex.suggest.util.TimestampUtils;
import com.yandex.suggest.util.UserIdentityComparator;

import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

public class InMemoryHistoryStorage implements HistoryStore.HistoryWriterFactory {
    /**
     * Set once when the class loads, to one hour before that moment; untimed queries are numbered
     * upward from it.
     */
    public static final long cutoffTime;
    static {
        cutoffTime = TimestampUtils.currentSeconds() - 3600L;
    }

    private final int historySize;
    private final Map<UserIdentity, BundleHistoryWriter> bundles;

    public InMemoryHistoryStorage(final int historySize) {
        this.historySize = historySize;
        // Keyed by UserIdentityComparator, so identities the comparator treats as equal share one
        // entry.
        bundles = new ConcurrentSkipListMap<>(UserIdentityComparator.INSTANCE);
    }

    public Map<UserIdentity, BundleHistoryWriter> getBundles() {
        return bundles;
    }

    @Override
    public HistoryStore.HistoryWriter createWriter(final UserIdentity userIdentity) {
        final BundleHistoryWriter historyWriter = new BundleHistoryWriter(historySize);
        // Replaces any earlier writer for that identity with a new empty one.
        bundles.put(userIdentity, historyWriter);
        return historyWriter;
    }

    public static class BundleHistoryWriter implements HistoryStore.HistoryWriter {
        private final int capacity;
        private final UserHistoryBundle bundle;
        /**
         * Next timestamp for an untimed add, one second later after each use.
         */
        private long nextTime = cutoffTime;

        BundleHistoryWriter(final int capacity) {
            this.capacity = capacity;
            this.bundle = new UserHistoryBundle(this.capacity);
        }

        public UserHistoryBundle getBundle() {
            return bundle;
        }

        @Override
        public void addQuery(final String normalizedQuery) {
            // Example: the first untimed add gets cutoffTime and the second gets cutoffTime+1; the
            // bundle may still move either to a later free second.
            bundle.addQuery(normalizedQuery, nextTime++);
        }

        @Override
        public void addQuery(final String normalizedQuery, final long timestamp) {
            bundle.addQuery(normalizedQuery, timestamp);
        }
    }
}
