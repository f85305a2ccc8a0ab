/*
 * Wraps CommandExecutor.provideSortCommand in a Dagger Factory that produces a ServiceConfig from
 * an InitAlbumCommandHandler provider. get() goes through provideSortCommandInstance,
 * provideSortCommand and provideSortCommandChecked. The provider reaches the module method
 * unresolved, so InitAlbumCommandHandler is obtained, if at all, inside CommandExecutor.
 */
package ru.yandex.blackwolf.gallery.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.yandex.blackwolf.service.ServiceConfig;

public final class SortCommandFactory implements Factory {
    private final Provider<ru.yandex.blackwolf.gallery.data.command.InitAlbumCommandHandler> provider;

    public SortCommandFactory(Provider<ru.yandex.blackwolf.gallery.data.command.InitAlbumCommandHandler> provider) {

        this.provider = provider;

    }

    public ServiceConfig provideSortCommandInstance() {
        return provideSortCommand(this.provider);
    }

    @Override
    public Object get() {
        return provideSortCommandInstance();
    }

    public static ServiceConfig provideSortCommand(
            Provider<ru.yandex.blackwolf.gallery.data.command.InitAlbumCommandHandler> provider) {

        return provideSortCommandChecked(provider);
    }

    /**
     * Returns a new factory per call; the provider is stored without a null check.
     */
    public static SortCommandFactory create(

            Provider<ru.yandex.blackwolf.gallery.data.command.InitAlbumCommandHandler> provider) {

        return new SortCommandFactory(provider);

    }

    public static ServiceConfig provideSortCommandChecked(

            Provider<ru.yandex.blackwolf.gallery.data.command.InitAlbumCommandHandler> provider) {

        // There is no caching, so every get() runs the module method; a null result throws
        // NullPointerException with this message.
        return Preconditions.checkNotNull(CommandExecutor.provideSortCommand(provider), "Cannot return null from a non-@Nullable @Provides method");

    }

}
