/*
 * Supplies an android.os.Handler from the module's provideWatchdogHandler and throws
 * NullPointerException on null. Every get() calls the module again, so whether callers share one
 * Handler is decided by that method, not here.
 */
package ru.yandex.blackwolf;

import android.os.Handler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HandlerFactory implements Factory<Handler> {
    private final CoreModule module;

    public HandlerFactory(CoreModule module) {
        this.module = module;
    }

    public static Handler provideHandler(CoreModule module) {
        return provideHandlerChecked(module);
    }

    public static HandlerFactory create(CoreModule module) {
        return new HandlerFactory(module);
    }

    public static Handler provideHandlerChecked(CoreModule module) {
        Handler handler = module.provideWatchdogHandler();
        return Preconditions.checkNotNull(handler, "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Handler get() {
        return provideHandler(module);
    }
}
