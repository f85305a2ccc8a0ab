/*
 * UI config whose bar and widget flags are fixed at construction. Both intents open
 * StandaloneBarSettingsActivity and are null when their feature is off.
 */
package ru.yandex.searchlib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import ru.yandex.searchlib.settings.StandaloneBarSettingsActivity;

public class StandaloneUiConfig implements UiConfig {

    private final boolean barEnabled;
    private final boolean widgetEnabled;

    public StandaloneUiConfig(boolean barEnabled, boolean widgetEnabled) {
        this.barEnabled = barEnabled;
        this.widgetEnabled = widgetEnabled;
    }

    private static Intent createSettingsIntent(Context context) {
        return new Intent(context, StandaloneBarSettingsActivity.class);
    }

    @Override
    public Intent getWidgetIntent(Context context) {
        if (!isWidgetEnabled()) {
            return null;
        }

        Intent settingsIntent = createSettingsIntent(context);

        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; an
        // Activity context keeps the intent in its own task.
        if (!(context instanceof Activity)) {
            settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return settingsIntent;
    }

    @Override
    public boolean isBarEnabled() {
        return barEnabled;
    }

    @Override
    public boolean isWidgetEnabled() {
        return widgetEnabled;
    }

    @Override
    public Intent getBarIntent(Context context) {
        // Unlike the widget intent, this one never gets FLAG_ACTIVITY_NEW_TASK, whatever the
        // context.
        if (isBarEnabled()) {
            return createSettingsIntent(context);
        }
        return null;
    }
}
