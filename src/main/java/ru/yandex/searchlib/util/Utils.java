/*
 * Assorted Android helpers: closing resources, dispatching to the main thread, reading the locale
 * and building a language tag, package and process checks, screen state, and a gate for
 * JobScheduler use. Static state consists of defaultCountries, read by getLanguageTag, and
 * jobSchedulerVersion, computed on the first isJobSchedulerSupported call and reused after.
 */
package ru.yandex.searchlib.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import androidx.collection.ArrayMap;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.Map;

import ru.yandex.searchlib.common.R;

public class Utils {

    /**
     * Fallback region for languages whose locale has no country, used by getLanguageTag.
     */
    static final Map<String, String> defaultCountries = new ArrayMap<>(7);
    static {
        defaultCountries.put("be", "BY");
        defaultCountries.put("en", "US");
        defaultCountries.put("kk", "KZ");
        defaultCountries.put("ru", "RU");
        defaultCountries.put("tr", "TR");
        defaultCountries.put("uk", "UA");
        defaultCountries.put("uz", "UZ");
    }

    private static final String LOG_COMPONENT = "SearchLib:Utils";
    /**
     * -1 means not yet computed.
     */
    private static int jobSchedulerVersion = -1;

    public static void closeCursor(Cursor cursor) {
        // Skips null and already-closed cursors.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // Only IOException is caught and logged; other exceptions propagate.
                Log.e(LOG_COMPONENT, "", e);
            }
        }
    }

    public static void runOnUiThread(Runnable runnable) {
        // Runs synchronously when already on the main thread; otherwise it is posted and this
        // returns before it runs.
        if (isMainThread()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public static boolean isMainThread() {
        // Compares the current thread's id with the main looper thread's id.
        return Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId();
    }

    public static boolean isRussianLanguage(Context context) {
        final String lang = Utils.getLocale(context).getLanguage();
        return "ru".equals(lang);
    }

    public static boolean isPackageEnabled(Context context, String packageName) {
        final ApplicationInfo applicationInfo = getApplicationInfoOrNull(context, packageName);
        // False when the package is not installed or is disabled.
        return applicationInfo != null && applicationInfo.enabled;
    }

    private static ApplicationInfo getApplicationInfoOrNull(
            Context context,
            String packageName)
    {
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(LOG_COMPONENT, "Package not installed " + packageName);
            return null;
        }
    }

    private static String getCurrentProcessName() {
        // Reads the first line of /proc/<pid>/cmdline; returns null when the file is missing or
        // unreadable.
        final String filename = "/proc/" + android.os.Process.myPid() + "/cmdline";
        BufferedReader cmdlineReader = null;
        try {
            final File cmdlineFile = new File(filename);
            if (!cmdlineFile.exists()) {
                return null;
            }

            cmdlineReader =
                    new BufferedReader(new InputStreamReader(new FileInputStream(cmdlineFile), "UTF-8"));
            final String line = cmdlineReader.readLine();
            // trim also removes the trailing NUL separators, since they count as whitespace for
            // String.trim.
            return line == null ? null : line.trim();
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(cmdlineReader);
        }
    }

    public static Locale getLocale(Context context) {
        final Configuration configuration = context.getResources().getConfiguration();
        final Locale locale;
        // On API 24 or higher it takes the first configured locale, or the JVM default when the
        // list is empty; older levels read the single configuration locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            final LocaleList locales = configuration.getLocales();
            locale = !locales.isEmpty() ? locales.get(0) : Locale.getDefault();
        } else {
            //noinspection deprecation
            locale = configuration.locale;
        }
        return locale;
    }

    /**
     * Example: "ru" with no country gives "ru-RU", "en_GB" gives "en-GB", "de" with no country
     * gives "de", and an empty language gives null.
     */
    public static String getLanguageTag(Context context) {
        final Locale locale = Utils.getLocale(context);
        final String lang = locale.getLanguage();

        if (TextUtils.isEmpty(lang)) {
            return null;
        }

        String country = locale.getCountry();
        if (TextUtils.isEmpty(country)) {
            country = defaultCountries.get(lang);
            if (TextUtils.isEmpty(country)) {
                return lang;
            }
        }

        return lang + "-" + country;
    }

    public static boolean isMainProcess(Context context) {
        final String currentProcessName = getCurrentProcessName();
        // An unknown process name counts as the main process; a process named "<package>:worker"
        // does not match and returns false.
        return currentProcessName == null || currentProcessName.equals(context.getPackageName());
    }

    @SuppressWarnings("deprecation")
    public static boolean isScreenOn(final Context context) {
        // On API 21 or higher only STATE_ON counts as on, so doze or off states return false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            return display.getState() == Display.STATE_ON;
        } else {
            return ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isScreenOn();
        }
    }

    /**
     * The required level is the larger of the resource value and API 24: a resource of 26 needs
     * device and target SDK both at 26 or higher, and a resource of 21 becomes 24. The value is
     * read from resources once and cached.
     */
    public static boolean isJobSchedulerSupported(final Context context) {
        if (jobSchedulerVersion == -1) {
            jobSchedulerVersion = Math.max(context.getResources()
                    .getInteger(R.integer.searchlib_job_scheduler_preferred_version), Build.VERSION_CODES.N);
        }

        return Build.VERSION.SDK_INT >= jobSchedulerVersion
                && context.getApplicationInfo().targetSdkVersion >= jobSchedulerVersion;
    }
}
