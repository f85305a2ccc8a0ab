/*
 * Each test builds a SqlOpenHelper with no file name, lets DiskDatabase set up its schema on that
 * helper, and wraps the helper in a MomentsStore together with a SharedPreferences file. Moments
 * and items go in through the store, and the checks read them back only through the store's own
 * queries. Between them the tests cover the etag lookup that joins items to DISK, moments
 * surviving a drop and refresh of the tables, a page of moments read back as summaries, and the
 * removal of recently uploaded items older than a cutoff.
 */
package ru.yandex.blackwolf.photoslice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.sql.SqlOpenHelper;
import ru.yandex.util.FilePath;

/** The photoslice tables come up with the disk database, and a synced moment's items are found through DISK. */
@RunWith(RobolectricTestRunner.class)
public class MomentsStoreTest {

    @Test
    public void syncedMomentItemIsFoundByItsDiskFile() {
        Context context = ApplicationProvider.getApplicationContext();
        SqlOpenHelper sql = new SqlOpenHelper(context, null, 1);
        // DiskDatabase is built only for what it does to sql; the object itself is not kept.
        new DiskDatabase(sql, null, null, false, Collections.emptySet());
        MomentsStore store = new MomentsStore(sql, context.getSharedPreferences("moments", Context.MODE_PRIVATE));
        // The DISK row the lookup has to reach: PARENT '/disk/Camera' and NAME 'a.jpg' together
        // give the path the item below names, and its ETAG is the value the lookup searches for.
        sql.getWritableDb().execSql("INSERT INTO DISK (PARENT, NAME, IS_DIR, ETAG) VALUES ('/disk/Camera', 'a.jpg', 0, 'etag-a')");

        ContentValues moment = new ContentValues();
        moment.put("syncId", "m1");
        moment.put("itemsCount", 1);
        store.insertMoment(moment);
        // The item's path /disk/Camera/a.jpg matches the DISK row's PARENT and NAME, and that
        // match is what ties etag-a to moment m1.
        store.insertItem("m1", AlbumCaption.Builder.create().setSyncId("0_0001500000000000000").setPath("/disk/Camera/a.jpg").build());
        // The synced items are looked up in the tables being synced, joined to DISK by path.
        assertTrue(store.anyExists(Collections.singletonList("etag-a")));
        // An etag with no DISK row finds nothing, so the lookup does not answer true just because
        // moment items exist.
        assertFalse(store.anyExists(Collections.singletonList("etag-b")));

        // Dropping and then refreshing the tables must still leave m1 visible to hasMoments.
        store.dropTables();
        store.refreshTables();
        assertTrue(store.hasMoments());
    }

    @Test
    public void momentWithoutLocalityIsCopiedFromItsRow() {
        Context context = ApplicationProvider.getApplicationContext();
        SqlOpenHelper sql = new SqlOpenHelper(context, null, 1);
        new DiskDatabase(sql, null, null, false, Collections.emptySet());
        MomentsStore store = new MomentsStore(sql, context.getSharedPreferences("moments", Context.MODE_PRIVATE));
        ContentValues moment = new ContentValues();
        moment.put("syncId", "m1");
        moment.put("itemsCount", 1);
        store.insertMoment(moment);

        // A moment without a known place has no locality; its row copy keeps it null.
        try (AlbumSummaryCursor page = store.getMomentsPage(0)) {
            // toList reads the whole page into a list of unknown element type, so each element is
            // cast to AlbumSummary before it is read.
            List<?> moments = page.toList();
            assertEquals("m1", ((AlbumSummary) moments.get(0)).getSyncId());
            // m1 was inserted with only syncId and itemsCount, so the summary copied from its row
            // has no English locality.
            assertNull(((AlbumSummary) moments.get(0)).getLocalityEn());
        }
    }

    @Test
    public void expiredRecentlyUploadedItemLeavesTheTablesTheGalleryReads() {
        Context context = ApplicationProvider.getApplicationContext();
        SqlOpenHelper sql = new SqlOpenHelper(context, null, 1);
        new DiskDatabase(sql, null, null, false, Collections.emptySet());
        SharedPreferences prefs = context.getSharedPreferences("expired", Context.MODE_PRIVATE);
        // A photoslice synced once: its ready and syncing tables differ.
        prefs.edit().putLong("photoslice_update_time", 1L).commit();
        MomentsStore store = new MomentsStore(sql, prefs);
        // One recently uploaded item, stamped 1000.
        store.insertRecentlyUploadedItems(FilePath.parse("/disk/Camera/a.jpg"), 1000L);

        // The cutoff 2000 is later than the item's stamp 1000, so exactly one row counts as
        // expired and is deleted.
        assertEquals(1, store.deleteRecentlyUploadedBefore(false, 2000L));
        // A count of zero shows the deleted item is gone from the tables the moment item count
        // reads.
        assertEquals(0, store.countMomentItems());
    }
}
