/*
 * Provides a ListenableFuture of SchedulerSource from CoreModule.getServiceFuture. Consumers get a
 * future they can wait on or attach listeners to, not the source itself. get() runs through
 * provideFuture and proxyProvideFuture and asks the module each time.
 */
package ru.yandex.blackwolf;

import com.google.common.util.concurrent.ListenableFuture;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.yandex.blackwolf.service.SchedulerSource;

public final class FutureFactory implements Factory {
    private final CoreModule module;

    public FutureFactory(CoreModule module) {
        this.module = module;
    }

    public ListenableFuture<SchedulerSource> provideFuture() {
        return FutureFactory.provideFuture(this.module);
    }

    @Override
    public Object get() {
        return provideFuture();
    }

    public static FutureFactory create(CoreModule module) {
        return new FutureFactory(module);
    }

    public static ListenableFuture<SchedulerSource> provideFuture(CoreModule module) {
        return FutureFactory.proxyProvideFuture(module);
    }

    public static ListenableFuture<SchedulerSource> proxyProvideFuture(CoreModule module) {
        // The future itself must be non-null, or NullPointerException is thrown with this message.
        return Preconditions.checkNotNull(module.getServiceFuture(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
