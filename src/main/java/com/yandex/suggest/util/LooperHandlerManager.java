/*
 * Base for managers whose handler runs on the single background looper from a shared
 * LooperProvider, or on a looper passed to the constructor.
 */
package com.yandex.suggest.util;

import android.os.Handler;
import android.os.Looper;

public abstract class LooperHandlerManager<T extends Handler> {

    protected final T handler;
    protected static final LooperProvider looperProvider = new LooperProvider();

    protected LooperHandlerManager() {
        this(obtainLooper());
    }

    protected LooperHandlerManager(final Looper looper) {
        // createHandler runs inside this constructor, before subclass field initializers, so
        // implementations must not depend on their own instance fields.
        this.handler = createHandler(looper);
    }

    private static Looper obtainLooper() {
        return looperProvider.getLooper();
    }

    protected abstract T createHandler(final Looper looper);

}
