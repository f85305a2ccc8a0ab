package ru.yandex.searchlib;

import android.content.Context;
import android.content.Intent;

/**
 * Returns no search or settings intents; only the settings shortcut is turned on.
 */
class DefaultUiConfig implements UiConfig {
    @Override
    public Intent getSearchIntent(Context context) {
        return null;
    }

    @Override
    public boolean isSearchShortcutEnabled() {
        return false;
    }

    @Override
    public Intent getSettingsIntent(Context context) {
        return null;
    }

    @Override
    public boolean isSettingsShortcutEnabled() {
        return true;
    }
}
