/*
 * Wraps CommandExecutor's rename-command binding in a Dagger Factory that produces a ServiceConfig
 * from a RenameCommandHandler provider. get() passes the stored provider through
 * provideRenameCommandInstance, provideRenameCommand and provideRenameCommandChecked. The provider
 * is never resolved here, so when RenameCommandHandler is obtained is decided inside the module
 * method.
 */
package ru.yandex.blackwolf.gallery.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.yandex.blackwolf.service.ServiceConfig;

public final class RenameCommandFactory implements Factory {
    private final Provider<ru.yandex.blackwolf.gallery.data.command.RenameCommandHandler> provider;

    public RenameCommandFactory(Provider<ru.yandex.blackwolf.gallery.data.command.RenameCommandHandler> provider) {

        this.provider = provider;

    }

    public ServiceConfig provideRenameCommandInstance() {
        return provideRenameCommand(this.provider);
    }

    @Override
    public Object get() {
        return provideRenameCommandInstance();
    }

    public static ServiceConfig provideRenameCommand(

            Provider<ru.yandex.blackwolf.gallery.data.command.RenameCommandHandler> provider) {

        return provideRenameCommandChecked(provider);
    }

    /**
     * Returns a new factory per call; the provider is neither checked nor resolved.
     */
    public static RenameCommandFactory create(

            Provider<ru.yandex.blackwolf.gallery.data.command.RenameCommandHandler> provider) {

        return new RenameCommandFactory(provider);

    }

    public static ServiceConfig provideRenameCommandChecked(
            Provider<ru.yandex.blackwolf.gallery.data.command.RenameCommandHandler> provider) {

        // No caching, so each get() calls the module; a null result throws NullPointerException
        // with this message.
        return Preconditions.checkNotNull(CommandExecutor.provideRenameCommand(provider), "Cannot return null from a non-@Nullable @Provides method");

    }

}
