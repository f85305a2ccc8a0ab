/*
 * Wraps CommandExecutor's command-service binding in a Dagger Factory that yields a ServiceConfig
 * built from an AMCommandService provider. A get() call goes through
 * provideCommandServiceInstance, then the static provideCommandService, then
 * provideCommandServiceChecked, which calls the module method and rejects a null result. The
 * provider is passed on without being resolved, so CommandExecutor decides when AMCommandService
 * is obtained.
 */
package ru.yandex.blackwolf.gallery.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.yandex.blackwolf.service.ServiceConfig;

public final class CommandServiceFactory implements Factory {
    private final Provider<ru.yandex.blackwolf.gallery.data.command.AMCommandService> provider;

    public CommandServiceFactory(Provider<ru.yandex.blackwolf.gallery.data.command.AMCommandService> provider) {

        this.provider = provider;

    }

    public ServiceConfig provideCommandServiceInstance() {
        return provideCommandService(this.provider);
    }

    @Override
    public Object get() {
        return provideCommandServiceInstance();
    }

    public static ServiceConfig provideCommandService(
            Provider<ru.yandex.blackwolf.gallery.data.command.AMCommandService> provider) {

        return provideCommandServiceChecked(provider);
    }

    /**
     * Builds a new factory on every call, storing the provider as given without checking it.
     */
    public static CommandServiceFactory create(Provider<ru.yandex.blackwolf.gallery.data.command.AMCommandService> provider) {

        return new CommandServiceFactory(provider);

    }

    public static ServiceConfig provideCommandServiceChecked(

            Provider<ru.yandex.blackwolf.gallery.data.command.AMCommandService> provider) {

        // Nothing is cached, so each get() runs the module method again; a null result becomes a
        // NullPointerException with this message.
        return Preconditions.checkNotNull(CommandExecutor.provideCommandService(provider), "Cannot return null from a non-@Nullable @Provides method");

    }

}
