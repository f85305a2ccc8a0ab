/*
 * Installs a process-wide uncaught-exception handler that clears notification preferences, and
 * deletes a named shared-preferences XML file. The file path is built from the app's files
 * directory by stepping up to its sibling shared_prefs folder.
 */
package ru.yandex.searchlib.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import ru.yandex.searchlib.SearchLibInternalCommon;
import ru.yandex.searchlib.notification.NotificationPreferences;

public final class PrefsHacks {

    /**
     * Puts the preferences-repairing handler in front of the thread's default exception handler.
     */
    public static void setupUncaughtExceptionHandler(final NotificationPreferences preferences) {
        // The previous default handler is captured and chained, so calling this twice nests two
        // wrappers.
        Thread.setDefaultUncaughtExceptionHandler(
                new PrefsHacksExceptionHandler(Thread.getDefaultUncaughtExceptionHandler(), preferences));
    }

    public static void deleteSharedPrefs(Context context, String name) {
        File f = getSharedPrefsFile(context, name);
        // A missing file is a no-op; a failed delete is logged rather than thrown.
        if (f != null && f.exists()) {
            if (!f.delete()) {
                SearchLibInternalCommon.logException(new IOException("Failed to delete shared prefs file " + name));
            }
        }
    }

    private static File getSharedPrefsFile(Context context, String name) {
        try {
            File dataFile = context.getFilesDir();
            // Example: name "settings" resolves to <filesDir>/../shared_prefs/settings.xml. Any
            // Throwable while getting the directory is logged and yields null.
            return new File(dataFile, "../shared_prefs/" + name + ".xml");
        } catch (Throwable t) {
            SearchLibInternalCommon.logException(t);
        }
        return null;
    }
}
