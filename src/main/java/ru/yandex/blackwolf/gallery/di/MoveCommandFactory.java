/*
 * Wraps CommandExecutor's move-command binding in a Dagger Factory that produces a ServiceConfig
 * from an AMGroupCommand provider. The call path is get(), then the instance method, the static
 * provideMoveCommand and provideMoveCommandChecked. The provider is forwarded unresolved, so the
 * module method decides when and whether AMGroupCommand is obtained.
 */
package ru.yandex.blackwolf.gallery.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.yandex.blackwolf.service.ServiceConfig;

public final class MoveCommandFactory implements Factory {
    private final Provider<ru.yandex.blackwolf.gallery.data.command.AMGroupCommand> provider;

    public MoveCommandFactory(Provider<ru.yandex.blackwolf.gallery.data.command.AMGroupCommand> provider) {

        this.provider = provider;

    }

    public ServiceConfig provideMoveCommandInstance() {
        return provideMoveCommand(this.provider);
    }

    @Override
    public Object get() {
        return provideMoveCommandInstance();
    }

    public static ServiceConfig provideMoveCommand(
            Provider<ru.yandex.blackwolf.gallery.data.command.AMGroupCommand> provider) {

        return provideMoveCommandChecked(provider);
    }

    /**
     * Builds a new factory per call, storing the provider without a null check.
     */
    public static MoveCommandFactory create(

            Provider<ru.yandex.blackwolf.gallery.data.command.AMGroupCommand> provider) {

        return new MoveCommandFactory(provider);

    }

    public static ServiceConfig provideMoveCommandChecked(

            Provider<ru.yandex.blackwolf.gallery.data.command.AMGroupCommand> provider) {

        // No caching: each get() runs the module method, and a null result throws
        // NullPointerException with this message.
        return Preconditions.checkNotNull(CommandExecutor.provideMoveCommand(provider), "Cannot return null from a non-@Nullable @Provides method");

    }

}
