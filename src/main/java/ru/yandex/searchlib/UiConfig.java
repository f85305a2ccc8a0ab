package ru.yandex.searchlib;

import android.content.Context;
import android.content.Intent;

/**
 * What settings screens the bar and the widget offer, and the intents that open them (null when
 * there is none).
 */
public interface UiConfig {
    boolean isBarEnabled();

    Intent getBarIntent(Context context);

    boolean isWidgetEnabled();

    Intent getWidgetIntent(Context context);
}
