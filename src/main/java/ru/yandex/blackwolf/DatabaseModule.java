/*
 * Supplies a ServiceConfig that runs TryAutoLoginCommand on ThreadPools.uiFeedbackExecutor through
 * ContextModule.provideTryAutoLoginService; get() reaches it via createService, create and
 * provideService.
 */
package ru.yandex.blackwolf;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.service.ServiceConfig;

public final class DatabaseModule implements dagger.internal.Factory {
    private Provider<TryAutoLoginCommand> provider;

    /**
     * With this constructor the provider field stays null, so get() passes null on to
     * ContextModule.provideTryAutoLoginService.
     */
    public DatabaseModule() {
    }

    public DatabaseModule(Provider<TryAutoLoginCommand> provider) {
        this.provider = provider;
    }

    public static ServiceConfig create(
            Provider<TryAutoLoginCommand> commandHandlerFactoryProvider) {
        return provideService(commandHandlerFactoryProvider);
    }

    public static ServiceConfig provideService(
            Provider<TryAutoLoginCommand> commandHandlerFactoryProvider) {
        return Preconditions.checkNotNull(
                ContextModule.provideTryAutoLoginService(commandHandlerFactoryProvider),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public ServiceConfig createService() {
        return create(this.provider);
    }

    @Override
    public Object get() {
        return createService();
    }
}
