/*
 * Stores per-widget settings in one private SharedPreferences file, mostly under keys of the form
 * name-widgetId, plus provider-wide flags keyed by the provider's class name. Every accessor goes
 * through getPrefs, which first brings the stored data up to schema version 6 before anything is
 * read or written. Element lines are kept as one comma-joined string per line index. Readers fall
 * back to the widget info provider's defaults when a line holds nothing. Line counts combine a
 * stored value with limits from WidgetUtils and the provider. clearPreferences removes one
 * widget's keys in a single edit.
 */
package ru.yandex.searchlib.widget.ext;

import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.yandex.searchlib.util.ArrayUtils;
import ru.yandex.searchlib.util.RangeUtils;
import ru.yandex.searchlib.widget.WidgetInfoProvider;

/**
 * Preferences for widget.
 * <p/>
 * Most of the methods accept widget id, so prefs are associated with widget ids.
 */
public class WidgetPreferences {

    /**
     * Key prefixes that clearPreferences removes for a widget; searchline_enabled,
     * searchline_enabled_default and trend_enabled are not among them, so those keys remain after
     * clearing.
     */
    private static final String[] prefKeys = new String[] {
            "max_height",
            "max_width",
            "install_time",
            "last_dayuse_report_time",
            "transparency",
            "linesCount",
            "initialized"
    };

    /**
     * Runs on every access and reads the version each time; once migrate has stored 6, later calls
     * return prefs directly. A missing version reads as -1, which migrate treats as storage with
     * nothing to convert.
     */
    private static SharedPreferences getPrefs(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("widget_prefs", Context.MODE_PRIVATE);
        int version = prefs.getInt("widget_prefs_version", -1);
        if (version != 6) {
            migrate(context, prefs, version, 6);
        }
        return prefs;
    }

    private static void migrate(Context context, SharedPreferences prefs, int oldVersion, int newVersion) {
        // All steps share one editor, so reads through prefs still see the pre-migration values
        // and nothing else is saved until the single apply below; step 2 applies its flag at
        // once so that step 5 can read it.
        SharedPreferences.Editor e = prefs.edit();

        // A version of -1 means none was ever stored, so no step runs and only the version is
        // written. Otherwise each step after oldVersion runs in order up to newVersion; for
        // example, oldVersion 3 runs steps 4, 5 and 6.
        if (oldVersion != -1) {
            for (int i = oldVersion + 1; i <= newVersion; ++i) {
                migrateStep(context, prefs, e, i);
            }
        }

        // Saves the version together with all queued step edits in one apply. apply updates the
        // in-memory values at once, so the next getPrefs call already sees 6 and skips migration.
        e.putInt("widget_prefs_version", 6).apply();
    }

    private static void migrateStep(Context context, SharedPreferences prefs, SharedPreferences.Editor e, int version) {
        switch (version) {
            // Versions 1 and 4 have nothing to convert.
            case 1:
            case 4:
                break;
            case 2:
                // When any widget id exists, sets the old global provider_enabled flag to record
                // that the provider was already in use.
                if (!ArrayUtils.isEmpty(WidgetUtils.getAllWidgetIds(context))) {
                    prefs.edit().putBoolean("provider_enabled", true).apply();
                }
                break;
            case 3:
                // Moves each widget's single element list to the row-0 key; for example,
                // enabled_elements-7 becomes enabled_elements_0-7. A missing value is put as null,
                // which SharedPreferences.Editor treats as removing that key.
                for (int widgetId : WidgetUtils.getAllWidgetIds(context)) {
                    String key = buildKey("enabled_elements", widgetId);
                    String value = prefs.getString(key, null);
                    e.putString(getEnabledElementsKey(0, widgetId), value).remove(key);
                }
                break;
            case 5:
                // Moves the global flag to the per-provider key for WidgetExt, built from that
                // class's canonical name; an absent flag carries over as false.
                boolean providerEnabled = prefs.getBoolean("provider_enabled", false);
                e.remove("provider_enabled")
                        .putBoolean(buildProviderKey("provider_enabled", WidgetExt.class),
                                providerEnabled);
                break;

            case 6:
                // Copies each widget's current search-line setting into
                // searchline_enabled_default, defaulting to true as isSearchLineEnabled does; the
                // original key is kept.
                for (int widgetId: WidgetUtils.getAllWidgetIds(context)) {
                    String key = buildKey("searchline_enabled", widgetId);
                    boolean value = prefs.getBoolean(key, true);
                    e.putBoolean(buildKey("searchline_enabled_default", widgetId), value);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Per-widget key format; for example, buildKey("linesCount", 5) gives linesCount-5.
     */
    static String buildKey(String key, int widgetId) {
        return key + '-' + widgetId;
    }

    /**
     * Row indexes start at 0; for example, row 2 of widget 5 is stored under enabled_elements_2-5.
     */
    private static String getEnabledElementsKey(int rowIndex, int widgetId) {
        return buildKey("enabled_elements_" + rowIndex, widgetId);
    }

    /**
     * Keyed by canonical class name, so each provider class has its own flag, independent of any
     * widget id.
     */
    private static String buildProviderKey(String key, Class<? extends AppWidgetProvider> clazz) {
        return key + '-' + clazz.getCanonicalName();
    }

    /**
     * False until setProviderEnabled is called; clearProviderEnabled makes it false again by
     * removing the key.
     */
    public static boolean isProviderEnabled(Context context, Class<? extends AppWidgetProvider> providerClass) {
        return getPrefs(context).getBoolean(buildProviderKey("provider_enabled", providerClass), false);
    }

    public static void setProviderEnabled(Context context, Class<? extends AppWidgetProvider> providerClass) {
        getPrefs(context).edit().putBoolean(buildProviderKey("provider_enabled", providerClass), true).apply();
    }

    public static void clearProviderEnabled(Context context, Class<? extends AppWidgetProvider> providerClass) {
        getPrefs(context).edit().remove(buildProviderKey("provider_enabled", providerClass)).apply();
    }

    public static void setSearchLineEnabled(Context context, int widgetId, boolean searchLineEnabled) {
        getPrefs(context).edit().putBoolean(buildKey("searchline_enabled", widgetId), searchLineEnabled).apply();
    }

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public static boolean isSearchLineEnabled(Context context, int widgetId) {
        // Defaults to true, so a widget with no stored value shows its search line.
        return getPrefs(context).getBoolean(buildKey("searchline_enabled", widgetId), true);
    }

    public static boolean isSearchLineEnabledDefault(Context context, int widgetId) {
        // Written by migration step 6 from searchline_enabled; reads true when unset.
        return getPrefs(context).getBoolean(buildKey("searchline_enabled_default", widgetId), true);
    }

    /**
     * Enabled elements and their order getter, for specified line and widget id.
     * Returns the provider's default elements of the line if nothing is stored.
     */
    public static List<String> getElements(Context context, int lineIndex, int widgetId) {
        // An empty stored list counts as nothing stored, so saving an empty line with setElements
        // brings back the provider's defaults for that line.
        List<String> list = loadElements(context, lineIndex, widgetId);
        if (!list.isEmpty()) {
            return list;
        }

        List<List<String>> defaultEnabled = WidgetUtils.getWidgetInfoProvider(context, widgetId).getDefaultElementLines();
        // Indexes past the provider's default lines get an empty list; for example, index 2 when
        // there are two default lines.
        if (lineIndex < defaultEnabled.size()) {
            return defaultEnabled.get(lineIndex);
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * Enabled elements and their order getter, for specified line and widget id.
     */
    public static List<String> loadElements(Context context, int lineIndex, int widgetId) {
        SharedPreferences prefs = getPrefs(context);
        String key = getEnabledElementsKey(lineIndex, widgetId);
        String value = prefs.getString(key, null);
        // Nothing was ever saved for this line.
        if (value == null) {
            return Collections.emptyList();
        }

        String[] splitedValue = null;
        // An empty string, as saved for an empty list, gives an empty list instead of split's
        // single empty element; split also drops trailing empty parts.
        if (!TextUtils.isEmpty(value)) {
            splitedValue = value.split(",");
        }
        if (splitedValue != null) {
            // Returns a fixed-size list view over the split array, so callers must not add to it;
            // for example, "Time,Battery" gives [Time, Battery].
            return Arrays.asList(splitedValue);
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * Enabled elements and their order setter, for specified line and widget id.
     */
    public static void setElements(Context context, List<String> elements, int lineIndex, int widgetId) {
        // Element names must not contain a comma, because loadElements splits on it; an empty list
        // is stored as an empty string.
        String join = TextUtils.join(",", elements);
        getPrefs(context).edit().putString(getEnabledElementsKey(lineIndex, widgetId), join).apply();
    }

    public static boolean containsElement(Context context, int widgetId, String element) {
        // Checks each line through getElements, so a line with nothing stored is searched in its
        // default elements; only indexes below countLines are checked.
        int linesCount = countLines(context, widgetId);

        for (int lineIndex = 0; lineIndex < linesCount; lineIndex++) {
            if (getElements(context, lineIndex, widgetId).contains(element)) {
                return true;
            }
        }

        return false;
    }

    public static boolean containsAnyElement(Context context, int widgetId, String... elements) {
        // Uses getAllElements, so the provider's flat default elements count when no line yields
        // any elements.
        List<String> list = getAllElements(context, widgetId);
        for (String element : elements) {
            if (list.contains(element)) {
                return true;
            }
        }
        return false;
    }

    public static boolean containsElementForIds(Context context, int[] widgetIds, String element) {
        // An empty id array gives false.
        for (int widgetId : widgetIds) {
            if (containsElement(context, widgetId, element)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns all elements of all lines of the widget,
     * or the provider's default elements if the lines hold none.
     */
    public static List<String> getAllElements(Context context, int widgetId) {
        // Builds a new ArrayList, unlike the fixed-size lists getElements can return, so adding
        // the defaults below is allowed.
        List<String> list = new ArrayList<>();
        int linesCount = countLines(context, widgetId);

        for (int lineIndex = 0; lineIndex < linesCount; lineIndex++) {
            list.addAll(getElements(context, lineIndex, widgetId));
        }

        if (list.isEmpty()) {
            list.addAll(WidgetUtils.getWidgetInfoProvider(context, widgetId).getDefaultElements());
        }

        return list;
    }

    /**
     * Lines count of the widget without the lines reserved by its info provider.
     */
    public static int countLines(Context context, int widgetId) {
        // Subtracts the provider's minimum line count from the total; for example, a total of 3
        // with a minimum of 1 leaves 2.
        WidgetInfoProvider provider = WidgetUtils.getWidgetInfoProvider(context, widgetId);
        int maxRowsCount = provider.getMinLines();
        return readLinesCount(context, widgetId) - maxRowsCount;
    }

    static int getLinesCount(Context context, int widgetId) {
        // Unlike countLines, returns the total without subtracting the provider's minimum.
        return readLinesCount(context, widgetId);
    }

    private static int readLinesCount(Context context, int widgetId) {
        // -1 marks no stored value, and an explicitly stored -1 is treated the same way.
        int linesCount = getPrefs(context).getInt(buildKey("linesCount", widgetId), -1);
        if (linesCount == -1) {
            WidgetInfoProvider provider = WidgetUtils.getWidgetInfoProvider(context, widgetId);
            // With no stored count, the widget's current line capacity caps the provider's
            // default; for example, capacity 2 and a default of 3 gives 2.
            int maxLinesCount = WidgetUtils.getLineCount(context, widgetId);
            linesCount = Math.min(maxLinesCount, provider.getDefaultLines());
        }
        return linesCount;
    }

    public static void setLinesCount(Context context, int widgetId, int lineCount) {
        getPrefs(context).edit().putInt(buildKey("linesCount", widgetId), lineCount).apply();
    }

    public static void setTransparency(Context context, int widgetId, int transparency) {
        getPrefs(context).edit().putInt(buildKey("transparency", widgetId), transparency).apply();
    }

    public static int getTransparency(Context context, int widgetId) {
        // Defaults to 40 and is clamped to 0..100 on read, so a stored 130 reads as 100; the
        // setter stores any value unchanged.
        int value = getPrefs(context).getInt(buildKey("transparency", widgetId), 40);
        return RangeUtils.clamp(value, 0, 100);
    }

    public static void setTrendEnabled(Context context, int widgetId, boolean enabled) {
        getPrefs(context).edit().putBoolean(buildKey("trend_enabled", widgetId), enabled).apply();
    }

    public static boolean isTrendEnabled(Context context, int widgetId) {
        // Defaults to true when unset.
        return getPrefs(context).getBoolean(buildKey("trend_enabled", widgetId), true);
    }

    public static void setInstallTime(Context context, int widgetId, long time) {
        getPrefs(context).edit().putLong(buildKey("install_time", widgetId), time).apply();
    }

    public static long getInstallTime(Context context, int widgetId) {
        // -1 means the time was never set; getLastDayuseReportTime uses the same default.
        return getPrefs(context).getLong(buildKey("install_time", widgetId), -1);
    }

    public static void setLastDayuseReportTime(Context context, int widgetId, long time) {
        getPrefs(context).edit().putLong(buildKey("last_dayuse_report_time", widgetId), time).apply();
    }

    public static long getLastDayuseReportTime(Context context, int widgetId) {
        return getPrefs(context).getLong(buildKey("last_dayuse_report_time", widgetId), -1);
    }

    public static void setMaxWidth(Context context, int widgetId, int width) {
        getPrefs(context).edit().putInt(buildKey("max_width", widgetId), width).apply();
    }

    public static int getMaxWidth(Context context, int widgetId) {
        // -1 means no size was recorded; getMaxHeight works the same way.
        return getPrefs(context).getInt(buildKey("max_width", widgetId), -1);
    }

    public static void setMaxHeight(Context context, int widgetId, int height) {
        getPrefs(context).edit().putInt(buildKey("max_height", widgetId), height).apply();
    }

    public static int getMaxHeight(Context context, int widgetId) {
        return getPrefs(context).getInt(buildKey("max_height", widgetId), -1);
    }

    public static void setInitialized(Context context, int widgetId) {
        getPrefs(context).edit().putBoolean(buildKey("initialized", widgetId), true).apply();
    }

    public static boolean isInitialized(Context context, int widgetId) {
        // False until setInitialized is called; clearPreferences resets it by removing the key.
        return getPrefs(context).getBoolean(buildKey("initialized", widgetId), false);
    }

    public static void clearPreferences(Context context, int widgetId) {
        // All removals go into one editor and are saved by the single apply at the end.
        SharedPreferences.Editor editor = getPrefs(context).edit();
        for (String key : prefKeys) {
            editor.remove(buildKey(key, widgetId));
        }
        WidgetInfoProvider provider = WidgetUtils.getWidgetInfoProvider(context, widgetId);
        // Element rows are removed for indexes 0 up to getMaxLines minus 1; a row saved at a
        // higher index stays.
        int count = provider.getMaxLines();
        for (int row = 0; row < count; row++) {
            editor.remove(getEnabledElementsKey(row, widgetId));
        }
        editor.apply();
    }
}
