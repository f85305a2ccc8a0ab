/*
 * Turns each event into a name and JSON and hands them to an optional callback.
 */
package com.yandex.suggest.events;

import com.yandex.suggest.log.DebugLog;

import org.json.JSONException;

/**
 * Пересылатель событий метрики к {@link EventReportCallback}.
 */
public class SuggestEventReporter {
    private final EventReportCallback callback;

    public SuggestEventReporter(EventReportCallback callback) {
        this.callback = callback;
    }

    public void report(SuggestEvent event) {
        // With no callback the event is not even serialized.
        if (callback != null) {
            try {
                callback.onEvent(event.getName(), event.toJson());
            } catch (JSONException e) {
                callback.onError("Suggest metrica error", e);
                DebugLog.logDebugThrowable("[SSDK:SuggestEventReporter]", "Suggest metrica error", e);
            }
        }
    }

    public boolean hasCallback() {
        return callback != null;
    }
}
