/*
 * Supplies the gallery MediaItemDao for injection by resolving the RoomDiskDatabase provider on
 * each get() and passing the database to DatabaseModule.provideMediaDao.
 */
package ru.yandex.blackwolf.data;

import javax.inject.Provider;

import ru.yandex.blackwolf.gallery.data.database.MediaItemDao;

public final class GalleryDaoFactory implements dagger.internal.Factory {

   private final Provider<RoomDiskDatabase> databaseProvider;


    public GalleryDaoFactory(Provider<RoomDiskDatabase> databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    public static MediaItemDao provideFromProvider(Provider<RoomDiskDatabase> databaseProvider) {
        return provideGalleryDao(databaseProvider.get());
    }

    /**
     * The result is null checked, so a null from provideMediaDao fails here with a
     * NullPointerException rather than surfacing later at the injection site.
     */
    public static MediaItemDao provideGalleryDao(RoomDiskDatabase roomDiskDatabase) {
        return dagger.internal.Preconditions.checkNotNull(DatabaseModule.provideMediaDao(roomDiskDatabase), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static GalleryDaoFactory create(Provider<RoomDiskDatabase> databaseProvider) {
        return new GalleryDaoFactory(databaseProvider);
    }

    @Override
    public MediaItemDao get() {
        return provideFromProvider(this.databaseProvider);
    }
}
