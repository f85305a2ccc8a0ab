/*
 * Applies three workarounds at application start, each handing the Application to a system-service
 * lookup or helper. fixLeaks wraps every step in runSafely, so an exception in one step is logged
 * in debug builds and the remaining steps still run. The UserManager step acts only on API 22 and
 * lower and reaches a hidden static method by reflection. The audio step only looks the service up
 * through the Application, and the input-method step delegates to InputMethodManagerLeaks.
 */
package ru.yandex.blackwolf.util;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.UserManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;

public final class AndroidLeakFixes {
    /**
     * The three steps share no state, so their order does not affect one another.
     */
    public static void fixLeaks(final Application application) {
        runSafely("fixUserManagerLeak", new Runnable() {
            public void run() {
                applyUserManagerFix(application);
            }
        });

        runSafely("fixAudioManagerLeak", new Runnable() {
            public void run() {
                applyAudioFix(application);
            }
        });

        runSafely("fixInputMethodManagerLeak", new Runnable() {
            public void run() {
                applyInputMethodFix(application);
            }
        });
    }

    private static void applyInputMethodFix(Application application) {
        fixInputMethodLeakViaLibrary(application);
    }

    private static void applyAudioFix(Application application) {
        touchAudioService(application);
    }

    private static void applyUserManagerFix(Application application) {
        fixUserManagerLeak(application);
    }

    private static void touchAudioService(Context context) {
        // The returned manager is discarded; the lookup through the Application context is the
        // whole effect.
        context.getSystemService("audio");
    }

    /**
     * Catches Exception only, so an Error still reaches the caller of fixLeaks; the label names
     * the failing step in the log.
     */
    private static void runSafely(String str, Runnable runnable) {
        try {
            runnable.run();
        } catch (Exception e) {
            if (DebugFlags.DEBUG) {
                AppLog.error("AndroidLeakFixes", str, e);
            }
        }
    }

    private static void fixInputMethodLeakViaLibrary(Application application) {
        InputMethodManagerLeaks.fixInputMethodManagerLeak(application);
    }

    private static void fixUserManagerLeak(Context context) {
        // 22 is Android 5.1; on newer releases this step does nothing.
        if (Build.VERSION.SDK_INT <= 22) {
            invokeUserManagerGet(context);
        }
    }

    @SuppressLint("NewApi")
    private static void invokeUserManagerGet(Context context) {
        try {
            // Looked up as a declared method, so a platform without get(Context) ends in
            // NoSuchMethodException, which is only logged.
            Method declaredMethod = UserManager.class.getDeclaredMethod("get", new Class[]{Context.class});

            declaredMethod.setAccessible(true);
            // The target is null because get is static.
            declaredMethod.invoke(null, new Object[]{context});
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            if (DebugFlags.DEBUG) {
                AppLog.warning("AndroidLeakFixes", "Failed to perform fixMemoryLeaks()", e);
            }
        }
    }
}
