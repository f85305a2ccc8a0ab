/*
 * Wraps CommandExecutor's copy-command binding in a Dagger Factory that produces a ServiceConfig
 * from an AMSettingsCommand provider. get() goes through the instance method, the static
 * provideCopyCommand and the checked variant, in that order. This class never calls get() on the
 * provider, so resolving AMSettingsCommand is left to the module method.
 */
package ru.yandex.blackwolf.gallery.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.yandex.blackwolf.service.ServiceConfig;

public final class CopyCommandFactory implements Factory {

    private final Provider<ru.yandex.blackwolf.gallery.data.command.AMSettingsCommand> provider;

    public CopyCommandFactory(Provider<ru.yandex.blackwolf.gallery.data.command.AMSettingsCommand> provider) {

        this.provider = provider;

    }

    public ServiceConfig provideCopyCommandInstance() {
        return provideCopyCommand(this.provider);
    }

    @Override
    public Object get() {
        return provideCopyCommandInstance();
    }

    public static ServiceConfig provideCopyCommand(

            Provider<ru.yandex.blackwolf.gallery.data.command.AMSettingsCommand> provider) {

        return provideCopyCommandChecked(provider);
    }

    /**
     * Each call returns a fresh factory, and the provider is held unresolved.
     */
    public static CopyCommandFactory create(

            Provider<ru.yandex.blackwolf.gallery.data.command.AMSettingsCommand> provider) {

        return new CopyCommandFactory(provider);

    }

    public static ServiceConfig provideCopyCommandChecked(

            Provider<ru.yandex.blackwolf.gallery.data.command.AMSettingsCommand> provider) {

        // A null from the module method throws NullPointerException with this message; no result
        // is cached between get() calls.
        return Preconditions.checkNotNull(CommandExecutor.provideCopyCommand(provider), "Cannot return null from a non-@Nullable @Provides method");

    }

}
