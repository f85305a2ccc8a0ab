/*
 * Holds the process-wide factory that turns a Context into a ComponentLocator. Off the main
 * thread, getInjector waits up to 10 seconds for setImpl and throws when it never comes. On the
 * main thread it never blocks and returns null until setImpl has run. setImpl writes a volatile
 * field before releasing the latch, so a waiting thread sees the factory once it wakes.
 */
package ru.yandex.blackwolf.app;

import android.content.Context;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.util.Preconditions2;
import ru.yandex.blackwolf.util.Throwables;

public class InjectorHolder {

    /**
     * Counted down by the first setImpl call; later calls replace the factory while the latch
     * stays open.
     */
    private static final CountDownLatch injectorLatch = new CountDownLatch(1);

    private static volatile InjectorFactory injectorImpl;

    public static ComponentLocator getInjector(Context context) {
        if (isMainThread()) {
            // The main thread must not block, so main-thread callers get null instead of waiting.
            if (injectorImpl != null) {
                return Preconditions2.checkNotNull(injectorImpl).from(context);
            }
            if (DebugFlags.DEBUG) {
                AppLog.error("ContentValues", "Injector asked on main thread before it has been set");
            }
            return null;
        }

        try {
            if (!injectorLatch.await(10, TimeUnit.SECONDS)) {
                throw new RuntimeException("No one calls setImpl! (Unbelievable long initialization)");
            }
        } catch (InterruptedException e) {
            Throwables.unwrap(e);
        }
        return Preconditions2.checkNotNull(injectorImpl).from(context);
    }

    public static void setImpl(InjectorFactory factory) {
        injectorImpl = factory;
        injectorLatch.countDown();
    }

    private static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public interface InjectorFactory {

        ComponentLocator from(Context context);
    }
}
