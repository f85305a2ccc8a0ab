/*
 * Supplies a ServiceConfig tying the CaptureReleaseAroundVersionCommand Provider to
 * AppExecutors.seldomExecutor through ContextModule.provideCommandService. Instance calls go
 * get(), createService(), create(), provideService(). The static create can be called without an
 * instance and gives an equivalent result.
 */
package ru.yandex.blackwolf;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.commands.CaptureReleaseAroundVersionCommand;
import ru.yandex.blackwolf.service.ServiceConfig;

public final class CommandServiceFactory implements dagger.internal.Factory {
    private Provider<CaptureReleaseAroundVersionCommand> provider;

    public CommandServiceFactory(Provider<CaptureReleaseAroundVersionCommand> provider) {
        this.provider = provider;
    }

    public static ServiceConfig create(
            Provider<CaptureReleaseAroundVersionCommand> commandHandlerFactoryProvider) {
        return provideService(commandHandlerFactoryProvider);
    }

    public static ServiceConfig provideService(
            Provider<CaptureReleaseAroundVersionCommand> commandHandlerFactoryProvider) {
        return Preconditions.checkNotNull(
                ContextModule.provideCommandService(commandHandlerFactoryProvider),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public ServiceConfig createService() {
        return create(this.provider);
    }

    /**
     * Declared to return Object because the Factory interface is used raw; the value is a
     * ServiceConfig from createService.
     */
    @Override
    public Object get() {
        return createService();
    }
}
