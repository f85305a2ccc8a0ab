/*
 * Supplies a ListFirstActionFactory by passing a SaveFilesToDeviceActionFactory, pulled from its
 * provider on each get(), to the module's bindSaveActions. A null result throws
 * NullPointerException.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.commonactions.SaveFilesToDeviceActionFactory;
import ru.yandex.blackwolf.gallery.actions.ListFirstActionFactory;

public final class GalleryActionFactory3 implements Factory<ListFirstActionFactory> {
    private CoreModule module;

    private Provider<SaveFilesToDeviceActionFactory> provider;

    public GalleryActionFactory3(CoreModule module, Provider<SaveFilesToDeviceActionFactory> provider) {
        this.module = module;
        this.provider = provider;
    }

    /**
     * Resolves the provider exactly once per call, before the module sees the result.
     */
    public static ListFirstActionFactory provideAction(CoreModule module, Provider<SaveFilesToDeviceActionFactory> provider) {
        return provideActionFromInstance(module, provider.get());
    }

    /**
     * For callers that already hold a SaveFilesToDeviceActionFactory; it skips the provider and
     * keeps the null check.
     */
    public static ListFirstActionFactory provideActionFromInstance(CoreModule module, SaveFilesToDeviceActionFactory actionFactory) {
        ListFirstActionFactory action = module.bindSaveActions(actionFactory);
        return Preconditions.checkNotNull(action, "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ListFirstActionFactory get() {
        return provideAction(module, provider);
    }
}
