/*
 * Wraps CommandExecutor's filter-command binding in a Dagger Factory that produces a ServiceConfig
 * from a FilterAlbumCommandHandler provider. get() calls provideFilterCommandInstance, which
 * passes the stored provider through provideFilterCommand to provideFilterCommandChecked. This
 * class never resolves the provider; it hands the provider to the module method unchanged.
 */
package ru.yandex.blackwolf.gallery.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.yandex.blackwolf.service.ServiceConfig;

public final class FilterCommandFactory implements Factory {

    private final Provider<ru.yandex.blackwolf.gallery.data.command.FilterAlbumCommandHandler> provider;

    public FilterCommandFactory(Provider<ru.yandex.blackwolf.gallery.data.command.FilterAlbumCommandHandler> provider) {

        this.provider = provider;

    }

    public ServiceConfig provideFilterCommandInstance() {
        return provideFilterCommand(this.provider);
    }

    @Override
    public Object get() {
        return provideFilterCommandInstance();
    }

    public static ServiceConfig provideFilterCommand(

            Provider<ru.yandex.blackwolf.gallery.data.command.FilterAlbumCommandHandler> provider) {

        return provideFilterCommandChecked(provider);
    }

    /**
     * Returns a new factory each time, with the provider stored as passed.
     */
    public static FilterCommandFactory create(

            Provider<ru.yandex.blackwolf.gallery.data.command.FilterAlbumCommandHandler> provider) {

        return new FilterCommandFactory(provider);

    }

    public static ServiceConfig provideFilterCommandChecked(

            Provider<ru.yandex.blackwolf.gallery.data.command.FilterAlbumCommandHandler> provider) {

        // Repeated get() calls each invoke the module afresh; a null return becomes a
        // NullPointerException with this message.
        return Preconditions.checkNotNull(CommandExecutor.provideFilterCommand(provider), "Cannot return null from a non-@Nullable @Provides method");

    }

}
