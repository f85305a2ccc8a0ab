/*
 * Fallback UI config: both intent getters return null, the widget is reported disabled and the bar
 * enabled.
 */
package ru.yandex.searchlib;

import android.content.Context;
import android.content.Intent;

class DefaultUiConfig implements UiConfig {
    @Override
    public Intent getWidgetIntent(Context context) {
        return null;
    }

    @Override
    public boolean isWidgetEnabled() {
        return false;
    }

    @Override
    public Intent getBarIntent(Context context) {
        return null;
    }

    @Override
    public boolean isBarEnabled() {
        return true;
    }
}
