/*
 * Builds a real index, a moments store and a Room database over one in-memory SQLite helper. It
 * inserts one uploaded camera file and asks DataSource2 for the disk items behind a gallery item
 * that points at that file. The command answers by posting an ItemsEvent to the event sink, which
 * the test collects in a list and reads back.
 */
package ru.yandex.blackwolf.data;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.yandex.blackwolf.DiskItemFactory;
import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.events.Event;
import ru.yandex.blackwolf.feed.data.FeedProvider;
import ru.yandex.blackwolf.fetchfilelist.FileLockManager;
import ru.yandex.blackwolf.files.FilesProvider;
import ru.yandex.blackwolf.gallery.data.PhotosliceMediaItemSource;
import ru.yandex.blackwolf.gallery.data.command.QueryDiskItemsCommandRequest;
import ru.yandex.blackwolf.gallery.data.legacy.ItemsEvent;
import ru.yandex.blackwolf.gallery.data.model.MediaItem;
import ru.yandex.blackwolf.photoslice.MomentsStore;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.sql.SqlOpenHelper;

/** The disk items of gallery items: an item uploaded from the device is found in DISK by its server eTag. */
@RunWith(RobolectricTestRunner.class)
public class QueryDiskItemsCommandTest {

    @Test
    public void uploadedItemIsFoundByItsETag() {
        Context app = ApplicationProvider.getApplicationContext();
        // A null database name gives an in-memory database, and this one helper backs the index,
        // the moments store and the Room database.
        SqlOpenHelper helper = new SqlOpenHelper(app, null, 1);
        DiskDatabase disk = new DiskDatabase(helper, null, new FileLockManager(), false, Collections.emptySet());
        MomentsStore moments = new MomentsStore(helper, app.getSharedPreferences("moments", Context.MODE_PRIVATE));
        // The feed and sync DAOs handed to the command below both come from this Room database.
        RoomDiskDatabase room = DatabaseModule.provideRoomDiskDatabase(helper, app);
        // The string "etag-a" appears twice in this row and again in the gallery item below; that
        // shared value is what ties the two together.
        disk.insertItem(DiskItemFactory.create("a.jpg", "a.jpg", "/disk/Camera/a.jpg", "res-a", 9L, 1000L, false,
                "etag-a", "image/jpeg", false, false, null, 2000L, "image", "etag-a",
                FileItem.OfflineMark.NOT_MARKED, "mpfs-a", false, 0));
        List<Event> events = new ArrayList<>();
        // UserSettings gets only a user name, and the rest is null.
        DataSource2 command = new DataSource2(new UserSettings(null, "user", null, null), disk, moments,
                new FeedProvider(DatabaseModule.provideFeedDao(room)), new FilesProvider(DatabaseModule.provideSyncDao(room)),
                events::add);

        // Sync status 2: uploaded from the device.
        command.execute(new QueryDiskItemsCommandRequest(Collections.singletonList(
                new MediaItem(1L, null, "image/jpeg", 0L, 5L, 2, "etag-a", "/disk/Camera/a.jpg")),
                false, PhotosliceMediaItemSource.INSTANCE));

        // The first posted event carries the result: exactly one item, whose path is that of the
        // indexed file.
        List<?> items = ((ItemsEvent) events.get(0)).items;
        assertEquals(1, items.size());
        assertEquals("/disk/Camera/a.jpg", ((FileItem) items.get(0)).getPath());
    }
}
