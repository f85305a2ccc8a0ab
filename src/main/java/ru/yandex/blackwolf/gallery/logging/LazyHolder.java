/*
 * Holds a process-wide Holder delegate in volatile static fields. The delegate starts as the NoOp
 * instance, and initialize switches it to ModernAsyncTaskLogger.INSTANCE, guarded by the
 * initialized flag.
 */
package ru.yandex.blackwolf.gallery.logging;

public final class LazyHolder {
    public static final LazyHolder INSTANCE = new LazyHolder();
    private static volatile boolean initialized = false;
    private static volatile Holder delegate = Holder.NoOp.INSTANCE;

    private LazyHolder() {
    }

    // Replaces the no-op delegate on the first call only.
    public static final void initialize() {
        if (!initialized) {
            initialized = true;
            delegate = ModernAsyncTaskLogger.INSTANCE;
        }
    }
}
