package ru.yandex.blackwolf.gallery.di;

import ru.yandex.blackwolf.gallery.data.DataSource;
import ru.yandex.blackwolf.gallery.data.database.ContentIndex;
import ru.yandex.blackwolf.gallery.data.database.Database;
import ru.yandex.blackwolf.gallery.data.database.DatabaseAccess;
import ru.yandex.blackwolf.gallery.data.database.DatabaseCursor;
import ru.yandex.blackwolf.gallery.data.database.ProgressCursor;
import ru.yandex.blackwolf.gallery.data.provider.ProviderAccess;
import ru.yandex.blackwolf.gallery.data.provider.ViewHolderAccess;
import ru.yandex.blackwolf.viewer.util.ViewerUtil;

/**
 * Exposes the data, database and viewer bindings to dependent code; each method returns whatever
 * instance the graph binds for that type.
 */
public interface GalleryComponent {

    /**
     * Returns the binding for ViewHolderAccess, not ProviderAccess, despite the method name.
     */
    ViewHolderAccess provideProviderNode();

    ProviderAccess provideProviderAccess();
    Database provideDatabaseLink();

    DatabaseAccess provideDatabaseAccess();

    ContentIndex provideDatabaseIndex();

    DatabaseCursor provideDatabaseRecords();

    DataSource provideDataSource();

    ViewerUtil provideViewerUtil();

    /**
     * Returns a ProgressCursor; DatabaseCursor is returned by provideDatabaseRecords.
     */
    ProgressCursor provideDatabaseCursor();
}
