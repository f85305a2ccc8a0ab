/*
 * Wires a CheckGalleryItemsChangedCommand through Dagger's Factory interface from a
 * MediaChangeNotifier provider and a MomentsStore provider, resolving both only when a command is
 * requested.
 */
package ru.yandex.blackwolf.gallery.data.command;

import javax.inject.Provider;

import ru.yandex.blackwolf.gallery.data.database.MediaChangeNotifier;
import ru.yandex.blackwolf.photoslice.MomentsStore;

/**
 * Builds a CheckGalleryItemsChangedCommand from the media change notifier and moments store, one new command per
 * call.
 */
public final class PhotosliceCommandFactory implements dagger.internal.Factory {
    private final Provider<MediaChangeNotifier> itemIndexProvider;

    private final Provider<MomentsStore> loaderProvider;

    /**
     * Stores the two providers unresolved.
     */
    public PhotosliceCommandFactory(Provider<MediaChangeNotifier> provider, Provider<MomentsStore> provider2) {
        this.itemIndexProvider = provider;
        this.loaderProvider = provider2;
    }

    /**
     * Resolves the MediaChangeNotifier (held in itemIndexProvider) first, then the MomentsStore
     * (from loaderProvider), and passes them positionally.
     */
    public static CheckGalleryItemsChangedCommand newInstance(Provider<MediaChangeNotifier> provider, Provider<MomentsStore> provider2) {
        return new CheckGalleryItemsChangedCommand(provider.get(), provider2.get());
    }

    public static PhotosliceCommandFactory create(Provider<MediaChangeNotifier> provider, Provider<MomentsStore> provider2) {
        return new PhotosliceCommandFactory(provider, provider2);
    }

    /**
     * Nothing is cached, so each call yields a new command.
     */
    public CheckGalleryItemsChangedCommand provide() {
        return newInstance(this.itemIndexProvider, this.loaderProvider);
    }

    /**
     * This raw Factory override returns the command as Object.
     */
    @Override
    public Object get() {
        return provide();
    }
}
