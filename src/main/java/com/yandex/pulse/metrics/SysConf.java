/*
 * Reports device facts for metrics: clock ticks, page size, CPU ABI, core count, fingerprint,
 * physical memory, screen metrics, locale, model and OS version. Clock ticks, page size,
 * fingerprint, CPU ABI, core count and memory sit in static holder classes, so each is computed
 * once, on first use, under the JVM's class-initialization locking; display metrics are cached in
 * an AtomicReference instead because loading them needs a Context. Reads prefer android.system.Os
 * on API 21 and above and use reflection into libcore before that, substituting fixed defaults
 * when the system gives no usable value.
 */
package com.yandex.pulse.metrics;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;
import android.system.Os;
import android.system.OsConstants;
import android.system.StructUtsname;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SysConf {

    /**
     * Filled once by getDisplayMetrics; later calls ignore their Context and return the first
     * result.
     */
    private static final AtomicReference<DisplayMetrics> cachedDisplayMetrics = new AtomicReference<>(null);

    public static long getClockTicksPerSecond() {
        return ClockTicksHolder.value;
    }

    public static long getPageSize() {
        return PageSizeHolder.value;
    }

    static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    static float getScreenDensity(Context context) {
        return getDisplayMetrics(context).density;
    }

    /**
     * Example: language en with country US gives en-US; an empty country leaves just en.
     */
    static String getLocale() {
        Locale current = Locale.getDefault();
        String result = current.getLanguage();
        String country = current.getCountry();
        if (!country.isEmpty()) {
            result += "-" + country;
        }
        return result;
    }

    static String getCpuAbi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // CpuAbiHolder is touched only on API 21 and above, where its Os.uname call is
            // available.
            return CpuAbiHolder.value;
        }

        return Build.CPU_ABI;
    }

    static int getCoreCount() {
        return CoreCountHolder.value;
    }

    static String getModel() {
        return Build.MODEL;
    }

    static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    static String getFingerprint() {
        return FingerprintHolder.value;
    }

    static long getPhysicalMemory() {
        return PhysicalMemoryHolder.value;
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        // Double-checked: the lock is taken only while the cache is empty, and the second get
        // stops two racing threads from both loading.
        DisplayMetrics result = cachedDisplayMetrics.get();
        if (result == null) {
            synchronized (cachedDisplayMetrics) {
                result = cachedDisplayMetrics.get();
                if (result == null) {
                    result = loadDisplayMetrics(context);
                    cachedDisplayMetrics.set(result);
                }
            }
        }

        return result;
    }

    private static DisplayMetrics loadDisplayMetrics(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics;
    }

    private static final class ClockTicksHolder {
        static final long value = readClockTicks();
    }

    private static final class PageSizeHolder {
        private static final long value = readPageSize();
    }

    private static final class FingerprintHolder {
        /**
         * Keeps at most the first 128 characters of the build fingerprint.
         */
        static final String value = Build.FINGERPRINT.substring(0, Math.min(Build.FINGERPRINT.length(), 128));
    }

    private static final class CpuAbiHolder {
        static final String value = readMachine();
    }

    private static final class CoreCountHolder {
        static final int value = Runtime.getRuntime().availableProcessors();
    }

    private static final class PhysicalMemoryHolder {
        static final long value = readPhysicalMemory();
    }

    private static long readClockTicks() {
        long value;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            value = Os.sysconf(OsConstants._SC_CLK_TCK);
        } else {
            value = getSysconfValue("_SC_CLK_TCK", -1);
        }

        // Zero or a negative failure result falls back to 100.
        if (value > 0) {
            return value;
        }

        return 100;
    }

    /**
     * Reads the machine field from uname, falling back to Build.CPU_ABI when uname returns null.
     */
    @TargetApi(21)
    private static String readMachine() {
        StructUtsname un = Os.uname();
        if (un != null) {
            return un.machine;
        }

        return Build.CPU_ABI;
    }

    private static long readPageSize() {
        long value;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            value = Os.sysconf(OsConstants._SC_PAGESIZE);
        } else {
            value = getSysconfValue("_SC_PAGESIZE", -1);
        }

        // Zero or a negative result falls back to a 4096-byte page.
        if (value > 0) {
            return value;
        }

        return 4096;
    }

    private static long readPhysicalMemory() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            long pages = Os.sysconf(OsConstants._SC_PHYS_PAGES);
            long pageSize = Os.sysconf(OsConstants._SC_PAGESIZE);
            // On API 21 and above a failed sysconf gives 0 directly; the /proc/meminfo fallback
            // below is reached only on older platforms.
            if (pages != -1 && pageSize != -1) {
                return pages * pageSize;
            }
            return 0;
        } else {
            long pages = getSysconfValue("_SC_PHYS_PAGES", -1);
            long pageSize = getSysconfValue("_SC_PAGESIZE", -1);
            // Both reflective reads must succeed; otherwise execution drops through to parsing
            // /proc/meminfo.
            if (pages != -1 && pageSize != -1) {
                return pages * pageSize;
            }
        }

        // Fall back to the total reported by /proc/meminfo.
        Pattern pattern = Pattern.compile("^MemTotal:\\s+([0-9]+) kB$");
        // Relaxes StrictMode disk-read checks for this thread while the file is read; the finally
        // block restores the previous policy even on return or exception.
        StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskReads();
        try {
            FileReader reader = new FileReader("/proc/meminfo");
            try {
                BufferedReader buffered = new BufferedReader(reader);
                try {
                    String line;
                    while ((line = buffered.readLine()) != null) {
                        Matcher matcher = pattern.matcher(line);
                        if (matcher.find()) {
                            // A value too large for an int throws NumberFormatException, which the
                            // outer catch turns into a result of 0.
                            int kb = Integer.parseInt(matcher.group(1));
                            // MemTotal is in kB, so for example 2048000 kB returns 2097152000
                            // bytes; a value of 1024 kB or less is treated as 0.
                            return (kb > 1024) ? 1024L * kb : 0L;
                        }
                    }
                } finally {
                    buffered.close();
                }
            } finally {
                reader.close();
            }
        } catch (Exception ignored) {
        } finally {
            StrictMode.setThreadPolicy(oldPolicy);
        }

        return 0;
    }

    // Calls the hidden libcore sysconf on platforms without android.system.Os.
    private static long getSysconfValue(String name, long defaultValue) {
        // Looks up the named constant's int in libcore.io.OsConstants, fetches the static
        // Libcore.os object and invokes its sysconf with that constant; any missing class, field
        // or method, or a failing call, returns defaultValue.
        try {
            Class<?> constants = Class.forName("libcore.io.OsConstants");
            Field field = constants.getField(name);
            int value = field.getInt(null);
            Class<?> libcore = Class.forName("libcore.io.Libcore");
            Class<?> os = Class.forName("libcore.io.Os");
            Field osField = libcore.getField("os");
            Object osObject = osField.get(null);
            Method sysconfMethod = os.getMethod("sysconf", int.class);
            Object result = sysconfMethod.invoke(osObject, value);
            return (Long) result;
        } catch (Exception ex) {
            return defaultValue;
        }
    }
}
