/*
 * Provides a MixedActionFactory by passing a DeleteFilesActionFactory to
 * CoreModule.bindGalleryActions. This factory has no static create method and also offers a
 * no-argument constructor. get() reads both fields, resolves the action provider, and calls the
 * module each time without caching.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.commonactions.DeleteFilesActionFactory;
import ru.yandex.blackwolf.gallery.actions.MixedActionFactory;

public final class GalleryActionFactory implements Factory {
    /**
     * Neither field is final; both are assigned by the two-argument constructor, and get() needs
     * both set first or it throws NullPointerException.
     */
    private CoreModule module;
    private Provider<DeleteFilesActionFactory> actionProvider;

    /**
     * Creates the factory with no module and no provider. Nothing in this class sets the fields
     * afterwards.
     */
    public GalleryActionFactory() {
    }

    public GalleryActionFactory(CoreModule module, Provider<DeleteFilesActionFactory> actionProvider) {
        this.module = module;
        this.actionProvider = actionProvider;
    }

    public MixedActionFactory provideGalleryAction() {
        return GalleryActionFactory.provideGalleryAction(this.module, this.actionProvider);
    }

    @Override
    public Object get() {
        return provideGalleryAction();
    }

    /**
     * Resolves the action-factory provider once per call, before the module runs.
     */
    public static MixedActionFactory provideGalleryAction(CoreModule module, Provider<DeleteFilesActionFactory> actionProvider) {
        return GalleryActionFactory.provideGalleryAction(module, actionProvider.get());
    }

    public static MixedActionFactory provideGalleryAction(CoreModule module, DeleteFilesActionFactory actionFactory) {
        // If the module returns null, NullPointerException is thrown with this message.
        return Preconditions.checkNotNull(module.bindGalleryActions(actionFactory), "Cannot return null from a non-@Nullable @Provides method");
    }
}
