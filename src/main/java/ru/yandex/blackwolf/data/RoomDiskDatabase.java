/*
 * Declares the Room database type as a BaseRoomDatabase that exposes six DAO accessors.
 */
package ru.yandex.blackwolf.data;

import ru.yandex.blackwolf.feed.data.FeedDao;
import ru.yandex.blackwolf.gallery.data.database.GalleryDao;
import ru.yandex.blackwolf.gallery.data.database.MediaDownloadDao;
import ru.yandex.blackwolf.gallery.data.database.MediaItemDao;

public abstract class RoomDiskDatabase extends BaseRoomDatabase {

    /**
     * Each accessor returns a DAO bound to this database. RoomDiskDatabase_Impl builds one
     * instance per accessor.
     */
    public abstract MediaItemDao mediaItemDao();

    public abstract GalleryDao mediaHeaderDao();

    public abstract MediaDownloadDao mediaDownloadDao();

    public abstract FeedDao feedDao();

    public abstract FeedBlockDao previewDao();

    public abstract DiskItemDao syncStatusDao();

}
