/*
 * Wraps CommandExecutor's share-command binding in a Dagger Factory that produces a ServiceConfig
 * from an AMShareCommand provider. get() runs the instance method, the static provideShareCommand
 * and the checked variant, in that order. This class does not call get() on the provider; it
 * passes the provider straight to the module method.
 */
package ru.yandex.blackwolf.gallery.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.yandex.blackwolf.service.ServiceConfig;

public final class ShareCommandFactory implements Factory {

    private final Provider<ru.yandex.blackwolf.gallery.data.command.AMShareCommand> provider;

    public ShareCommandFactory(Provider<ru.yandex.blackwolf.gallery.data.command.AMShareCommand> provider) {

        this.provider = provider;

    }

    public ServiceConfig provideShareCommandInstance() {
        return provideShareCommand(this.provider);
    }

    @Override
    public Object get() {
        return provideShareCommandInstance();
    }

    public static ServiceConfig provideShareCommand(
            Provider<ru.yandex.blackwolf.gallery.data.command.AMShareCommand> provider) {

        return provideShareCommandChecked(provider);
    }

    /**
     * Each call returns a new factory that stores the provider as passed.
     */
    public static ShareCommandFactory create(

            Provider<ru.yandex.blackwolf.gallery.data.command.AMShareCommand> provider) {

        return new ShareCommandFactory(provider);

    }

    public static ServiceConfig provideShareCommandChecked(

            Provider<ru.yandex.blackwolf.gallery.data.command.AMShareCommand> provider) {

        // A null ServiceConfig from the module throws NullPointerException with this message; each
        // get() calls it again.
        return Preconditions.checkNotNull(CommandExecutor.provideShareCommand(provider), "Cannot return null from a non-@Nullable @Provides method");

    }

}
