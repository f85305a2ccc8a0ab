package ru.yandex.searchlib.util;

import android.content.Intent;

/**
 * Prepares intents that the library sends to other apps.
 */
public final class SearchLibIntentHelper {
    private SearchLibIntentHelper() {
    }

    /** The target app is started in its own task, reset to its root if it was left elsewhere. */
    public static Intent prepareIntent(Intent intent) {
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }
}
