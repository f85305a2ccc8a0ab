/*
 * Holds the single process-wide BaseSearchLibImpl. SearchLib installs it through setImpl, and
 * other code reaches it through getImpl.
 */
package ru.yandex.searchlib;

import android.annotation.SuppressLint;

import java.util.concurrent.CountDownLatch;

import ru.yandex.searchlib.util.Log;

public class SearchLibCommon {
    private static final String LOG_TAG = "SearchLib";

    @SuppressLint("StaticFieldLeak")
    private static volatile BaseSearchLibImpl searchLib;
    private static SearchLibInitializer initializer;
    /**
     * Counted down once, when setImpl stores the instance, so code waiting on the latch continues
     * only after initialization.
     */
    protected static final CountDownLatch initLatch = new CountDownLatch(1);
    private static final Object lock = new Object();

    static void setImpl(BaseSearchLibImpl impl) {
        if (searchLib != null) {
            // A second setImpl throws, and the exception reports the calling thread's id.
            throw SearchLibInitException.create("init called twice", true, Thread.currentThread().getId());
        } else {
            searchLib = impl;
            initLatch.countDown();
        }
    }

    /**
     * Double-checked lazy initialization through the registered initializer, which runs at most
     * once because it is cleared afterwards. The instance field is volatile. If the instance
     * is still null afterwards, this throws and reports whether an initializer existed.
     */
    protected static BaseSearchLibImpl getImpl() {
        boolean initializerFound = true;
        if (searchLib == null) {
            synchronized (lock) {
                if (searchLib == null) {
                    if (initializer != null) {
                        initializer.initialize();
                        initializer = null;
                    } else {
                        Log.suppressLogging2(LOG_TAG, "Initializer is null");
                        initializerFound = false;
                    }
                } else {
                    Log.suppressLogging2(LOG_TAG, "SearchLib is not null on second check");
                }
            }
        }
        // Checked again after the lock, so a missing or failed initializer leads to an exception
        // instead of a null return.
        if (searchLib == null) {
            throw SearchLibInitException.create("Not initialized, call SearchLib.init() in Application.onCreate",
                    initializerFound, Thread.currentThread().getId());
        }
        return searchLib;
    }

    static void setExceptionLogger(ExceptionLogger logger) {
        SearchLibInternalCommon.setExceptionLogger(logger);
    }


    protected static boolean isInitialized() {
        // SearchLib.init uses this to return early when init is called again.
        if (searchLib != null) {
            Log.suppressLogging4(LOG_TAG, "Already initialized!");
            return true;
        }
        return false;
    }

    static void sync() {
        // Goes through getImpl, so it may run the registered initializer first, or throw if none
        // exists.
        getImpl().runInstall();
    }
}
