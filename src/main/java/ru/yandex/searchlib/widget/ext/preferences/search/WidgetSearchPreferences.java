package ru.yandex.searchlib.widget.ext.preferences.search;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Search options of the widget's search line: primary is saving history, secondary is searching
 * apps (the order SearchSettings takes them in). Both default to true, as the bar's do.
 */
public class WidgetSearchPreferences {

    private static SharedPreferences getPrefs(final Context context) {
        return context.getSharedPreferences("widget_search_prefs", Context.MODE_PRIVATE);
    }

    public static boolean loadPrimarySetting(final Context context) {
        return getPrefs(context).getBoolean("save-search-history", true);
    }

    public static boolean loadSecondarySetting(final Context context) {
        return getPrefs(context).getBoolean("search-for-apps", true);
    }

    public static void savePrimarySetting(final Context context, final boolean value) {
        getPrefs(context).edit().putBoolean("save-search-history", value).apply();
    }

    public static void saveSecondarySetting(final Context context, final boolean value) {
        getPrefs(context).edit().putBoolean("search-for-apps", value).apply();
    }
}
