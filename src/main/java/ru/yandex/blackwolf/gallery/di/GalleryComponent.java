/*
 * Declares the accessors that a gallery component exposes: media-store observer and reader,
 * database observer, three DAO types, the gallery data source, an intent request factory and a
 * change notifier. Each accessor takes no arguments and returns one binding, and several method
 * names differ from their return types.
 */
package ru.yandex.blackwolf.gallery.di;

import ru.yandex.blackwolf.gallery.data.GallerySource;
import ru.yandex.blackwolf.gallery.data.database.DatabaseObserver;
import ru.yandex.blackwolf.gallery.data.database.GalleryDao;
import ru.yandex.blackwolf.gallery.data.database.MediaChangeNotifier;
import ru.yandex.blackwolf.gallery.data.database.MediaDownloadDao;
import ru.yandex.blackwolf.gallery.data.database.MediaItemDao;
import ru.yandex.blackwolf.gallery.data.provider.MediaStoreObserver;
import ru.yandex.blackwolf.gallery.data.provider.MediaStoreReader;
import ru.yandex.blackwolf.viewer.util.IntentRequestFactory;

public interface GalleryComponent {

    /**
     * Returns the MediaStoreObserver binding, not MediaStoreReader, despite the method name.
     */
    MediaStoreObserver provideProviderNode();

    /**
     * The reader comes from this method and the observer from provideProviderNode.
     */
    MediaStoreReader provideProviderAccess();
    DatabaseObserver provideDatabaseLink();

    GalleryDao provideDatabaseAccess();

    /**
     * provideDatabaseIndex returns MediaItemDao, while GalleryDao comes from
     * provideDatabaseAccess.
     */
    MediaItemDao provideDatabaseIndex();

    MediaDownloadDao provideDatabaseRecords();

    GallerySource provideDataSource();

    /**
     * IntentRequestFactory is also the type that ViewerUtilFactory in this package produces.
     */
    IntentRequestFactory provideViewerUtil();

    /**
     * Returns a MediaChangeNotifier; MediaDownloadDao is returned by provideDatabaseRecords.
     */
    MediaChangeNotifier provideDatabaseCursor();
}
