/*
 * Wraps CommandExecutor's delete-command binding in a Dagger Factory that produces a ServiceConfig
 * from a RemoveCommandHandler provider. The instance method, the static provideDeleteCommand and
 * provideDeleteCommandChecked form a single chain that ends in one module call. The provider
 * itself is handed over, not an instance, so any lookup of RemoveCommandHandler happens inside
 * CommandExecutor.
 */
package ru.yandex.blackwolf.gallery.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.yandex.blackwolf.service.ServiceConfig;

public final class DeleteCommandFactory implements Factory {
    private final Provider<ru.yandex.blackwolf.gallery.data.command.RemoveCommandHandler> provider;

    public DeleteCommandFactory(Provider<ru.yandex.blackwolf.gallery.data.command.RemoveCommandHandler> provider) {

        this.provider = provider;

    }

    public ServiceConfig provideDeleteCommandInstance() {
        return provideDeleteCommand(this.provider);
    }

    @Override
    public Object get() {
        return provideDeleteCommandInstance();
    }

    public static ServiceConfig provideDeleteCommand(
            Provider<ru.yandex.blackwolf.gallery.data.command.RemoveCommandHandler> provider) {

        return provideDeleteCommandChecked(provider);
    }

    /**
     * Each call returns a new factory; a null provider is stored without complaint.
     */
    public static DeleteCommandFactory create(

            Provider<ru.yandex.blackwolf.gallery.data.command.RemoveCommandHandler> provider) {

        return new DeleteCommandFactory(provider);

    }

    public static ServiceConfig provideDeleteCommandChecked(

            Provider<ru.yandex.blackwolf.gallery.data.command.RemoveCommandHandler> provider) {

        // Runs on every get(), with no caching; a null result throws NullPointerException with
        // this message.
        return Preconditions.checkNotNull(CommandExecutor.provideDeleteCommand(provider), "Cannot return null from a non-@Nullable @Provides method");

    }

}
