/*
 * Contract for history sinks: a factory hands out per-user writers that take normalized queries,
 * with or without an explicit timestamp, and per-user history can be cleared.
 */
package com.yandex.suggest.history;

import com.yandex.suggest.UserIdentity;

public interface HistoryStore {
    interface HistoryWriterFactory {
        HistoryWriter createWriter(UserIdentity userIdentity);
    }

    interface HistoryWriter {
        void addQuery(String normalizedQuery);

        void addQuery(String normalizedQuery, long timestamp);
    }

    void setWriterFactory(HistoryWriterFactory factory);

    void clearHistory(UserIdentity userIdentity);
}
