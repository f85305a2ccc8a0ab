/*
 * Wraps CommandExecutor.provideSelectCommand in a Dagger Factory that produces a ServiceConfig
 * from a DownloadCommandHandler provider. get() goes through provideSelectCommandInstance, then
 * provideSelectCommand, then provideSelectCommandChecked. The provider is forwarded as is, so the
 * module method controls whether and when DownloadCommandHandler is obtained.
 */
package ru.yandex.blackwolf.gallery.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.yandex.blackwolf.service.ServiceConfig;

public final class SelectCommandFactory implements Factory {
    private final Provider<ru.yandex.blackwolf.gallery.data.command.DownloadCommandHandler> provider;

    public SelectCommandFactory(Provider<ru.yandex.blackwolf.gallery.data.command.DownloadCommandHandler> provider) {

        this.provider = provider;

    }

    public ServiceConfig provideSelectCommandInstance() {
        return provideSelectCommand(this.provider);
    }

    @Override
    public Object get() {
        return provideSelectCommandInstance();
    }

    public static ServiceConfig provideSelectCommand(
            Provider<ru.yandex.blackwolf.gallery.data.command.DownloadCommandHandler> provider) {

        return provideSelectCommandChecked(provider);
    }

    /**
     * Builds a fresh factory for each call and keeps the provider unresolved.
     */
    public static SelectCommandFactory create(

            Provider<ru.yandex.blackwolf.gallery.data.command.DownloadCommandHandler> provider) {

        return new SelectCommandFactory(provider);

    }

    public static ServiceConfig provideSelectCommandChecked(

            Provider<ru.yandex.blackwolf.gallery.data.command.DownloadCommandHandler> provider) {

        // Called on every get() without caching; a null result throws NullPointerException with
        // this message.
        return Preconditions.checkNotNull(CommandExecutor.provideSelectCommand(provider), "Cannot return null from a non-@Nullable @Provides method");

    }
}
