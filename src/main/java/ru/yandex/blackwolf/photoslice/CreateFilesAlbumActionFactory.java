/*
 * Builds CreateFilesAlbumAction instances for a fragment and a list of file items. The event
 * registrar and the request listener are resolved from providers for each action. createAction is
 * the untyped FileItemsActionFactory entry point and passes through createAlbumAction into
 * createFilesAlbum, so all three paths build the same kind of action.
 */
package ru.yandex.blackwolf.photoslice;

import androidx.fragment.app.Fragment;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.commonactions.Completable;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.gallery.actions.FileItemsActionFactory;
import ru.yandex.blackwolf.service.RequestListener;

public final class CreateFilesAlbumActionFactory implements FileItemsActionFactory {
    private final Provider<EventRegistrar> itemsProvider;
    private final Provider<RequestListener> serviceProvider;

    @Inject
    public CreateFilesAlbumActionFactory(Provider<EventRegistrar> itemsProvider, Provider<RequestListener> serviceProvider) {
        this.itemsProvider = itemsProvider;
        this.serviceProvider = serviceProvider;
    }

    @Override
    public Completable createAction(Fragment fragment, List items) {
        return createAlbumAction(fragment, items);
    }

    public CreateFilesAlbumAction createFilesAlbum(Fragment fragment, List<? extends FileItem> items) {
        // Each call does fresh provider lookups. Two actions share a registrar or listener only if
        // the provider returns the same instance.
        return new CreateFilesAlbumAction(fragment, items, itemsProvider.get(), serviceProvider.get());
    }

    public CreateFilesAlbumAction createAlbumAction(Fragment fragment, List<? extends FileItem> items) {
        return createFilesAlbum(fragment, items);
    }
}
