/*
 * Tests the app's album store over a fresh in-memory SQLite database that setUp builds for each
 * test from the generated schema. Albums are written with a dirty flag and a fetch status, then
 * read back by id, by dirty flag and by status. The last test runs PendingResourceIds on the same
 * store: a resource id is claimed once, marked as fetched, and becomes claimable again when its
 * item is stored anew.
 */
package ru.yandex.blackwolf.albums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;
import androidx.test.core.app.ApplicationProvider;
import com.squareup.sqldelight.android.AndroidSqliteDriver;
import java.util.Collections;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import ru.yandex.blackwolf.albums.database.Album;
import ru.yandex.blackwolf.albums.database.AlbumDatabase;
import ru.yandex.blackwolf.albums.database.AlbumItem;
import ru.yandex.blackwolf.albums.model.AlbumFetchStatus;

/** Server albums are kept in the local albums store: stored, listed by state, and removed. */
@RunWith(RobolectricTestRunner.class)
public class AlbumDatabaseTest {

    /**
     * Fully qualified because the generated schema class imported above has the same simple name.
     */
    private ru.yandex.blackwolf.albums.AlbumDatabase albums;

    @Before
    public void setUp() {
        // An in-memory database opened the way the app opens its helper-backed driver.
        SupportSQLiteOpenHelper helper = new FrameworkSQLiteOpenHelperFactory().create(
                SupportSQLiteOpenHelper.Configuration.builder(ApplicationProvider.getApplicationContext())
                        .name(null)
                        .callback(new AndroidSqliteDriver.Callback(AlbumDatabase.Companion.getSchema()))
                        .build());
        albums = new ru.yandex.blackwolf.albums.AlbumDatabase(new AndroidSqliteDriver(helper));
    }

    /**
     * Only the id, the dirty flag and the status vary. The other fields are fixed, so the equality
     * check compares a complete row.
     */
    private static Album album(String id, boolean dirty, AlbumFetchStatus status) {
        return new Album.AlbumImpl(id, dirty, status, "geo", 3L, "Moscow", 12L, "cover-1",
                "2020-01-01", "2020-02-01");
    }

    @Test
    public void storedAlbumIsReadBack() {
        albums.insertAlbum(album("a1", false, AlbumFetchStatus.COMPLETED));

        assertEquals(album("a1", false, AlbumFetchStatus.COMPLETED), albums.getAlbum("a1"));
        assertEquals(Collections.singletonList("a1"), albums.getAlbumIds(false));
        assertEquals(Collections.singletonList("a1"),
                albums.getAlbumIdsByStatus(false, AlbumFetchStatus.COMPLETED));
    }

    @Test
    public void dirtyCopyIsNotTheSyncedAlbum() {
        albums.insertAlbum(album("a1", true, AlbumFetchStatus.PROCESSING));

        // getAlbum ignores a row stored with the dirty flag set, so it returns null.
        assertNull(albums.getAlbum("a1"));
        // Album ids are listed separately for each value of the dirty flag.
        assertEquals(Collections.singletonList("a1"), albums.getAlbumIds(true));
        assertEquals(Collections.emptyList(), albums.getAlbumIds(false));
    }

    @Test
    public void deletedAlbumIsGone() {
        albums.insertAlbum(album("a1", false, AlbumFetchStatus.COMPLETED));

        albums.deleteAlbum("a1");

        assertNull(albums.getAlbum("a1"));
    }

    @Test
    public void itemsResourceIsHandedOutOnceWhileFetchedAndAgainForAnItemStoredAfterItsFetch() {
        albums.insertItem(new AlbumItem.AlbumItemImpl("a1", "i1", false, null, "r1", 1L, "2020-01-01", "2020-02-01", false));
        PendingResourceIds pending = new PendingResourceIds(albums);

        assertEquals(Collections.singletonList("r1"), pending.claimBatch());
        // While r1 is claimed and not yet marked as fetched, a second claim gets null instead of
        // an empty batch.
        assertNull(pending.claimBatch());
        albums.updateItemTime("r1", 5L);
        // Sets the item's time and then marks the resource as fetched.
        pending.markFetched(Collections.singletonList("r1"));

        // a new snapshot stores the album's item again, its metadata not fetched yet
        albums.insertItem(new AlbumItem.AlbumItemImpl("a1", "i1", true, null, "r1", 1L, "2020-01-01", "2020-02-01", false));
        // Storing the item again makes r1 claimable once more.
        assertEquals(Collections.singletonList("r1"), pending.claimBatch());
    }
}
