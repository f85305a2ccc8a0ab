package ru.yandex.searchlib.informers;

import android.content.Context;

import ru.yandex.searchlib.notification.NotificationConfig;

/**
 * Makes the bar's renderer of one informer from its data (which may be null).
 */
public interface InformerViewRendererFactory {
    InformerViewRenderer createRenderer(Context context, NotificationConfig config, InformerData data);
}
