/*
 * Static helpers that set each of FilesFragment's three injected fields directly, one method per
 * field, with no checks on the values.
 */
package ru.yandex.blackwolf.ui;

import android.content.SharedPreferences;

import ru.yandex.blackwolf.routers.PartitionRouter;
import ru.yandex.blackwolf.settings.UserSettings;

public final class FilesFragmentInjector {

    public static void injectSharedPreferences(FilesFragment target,
                                               SharedPreferences sharedPreferences) {
        target.sharedPreferences = sharedPreferences;
    }

    public static void injectRouter(FilesFragment target, PartitionRouter router) {
        target.router = router;
    }

    /**
     * Fills settingsStorage, whose promo settings onAdapterReady reads to decide on the upload
     * row.
     */
    public static void injectSettings(FilesFragment target, UserSettings settings) {
        target.settingsStorage = settings;
    }
}
