/*
 * Receiver for serialized metric events and for errors raised while building them.
 */
package com.yandex.suggest.events;

import org.json.JSONObject;

/**
 * Интерфейс коллбэков отправки событий метрики
 */
public interface EventReportCallback {
    void onEvent(String eventType, JSONObject eventParams);

    void onError(String detailedMessage, Throwable cause);
}
