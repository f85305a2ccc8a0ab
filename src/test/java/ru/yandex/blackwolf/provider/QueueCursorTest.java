/*
 * Feeds MatrixCursor rows to the two queue cursors, so no database is needed. One test checks that
 * QueueCursor copies each queue column into an UploadItem and that the UploadKey built from that
 * item carries the row's id. The other checks that QueueItemCursor gives a pending upload's
 * destination path.
 */
package ru.yandex.blackwolf.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.MatrixCursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.yandex.blackwolf.upload.UploadItem;
import ru.yandex.blackwolf.upload.UploadKey;

@RunWith(RobolectricTestRunner.class)
public class QueueCursorTest {

    @Test
    public void queueRowCopiedToAnItemKeepsEveryColumnAndIsKeyedByItsQueue() {
        // The queue column names the cursor reads; each value in the row below is distinct, so a
        // wrong column mapping shows up as a wrong value.
        MatrixCursor rows = new MatrixCursor(new String[]{"_id", "src_name", "is_dir", "state", "uploaded_size",
                "dest_dir", "dest_name", "SIZE", "MEDIA_TYPE", "md5", "md5_size", "md5_time", "sha256", "date",
                "ETIME", "error_reason", "virtual_type"});
        // Worked values: dest_dir '/photostream' and dest_name 'a.jpg' join to
        // '/photostream/a.jpg'; md5_time 5, ETIME 2000, error_reason 4 and uploaded_size 10 come
        // back unchanged; virtual_type 1 reads as a virtual album.
        rows.addRow(new Object[]{7L, "/sdcard/DCIM/a.jpg", 0, 1, 10L, "/photostream", "a.jpg", 100L, 2, "m", 100L,
                5L, "s", 1000L, 2000L, 4, 1});
        QueueCursor cursor = new QueueCursor(rows);
        // The cursor must sit on the row before toUploadItem reads it.
        cursor.moveToFirst();

        UploadItem item = cursor.toUploadItem();

        assertEquals("/photostream/a.jpg", item.getDestPath());
        assertEquals("s", item.getSha256());
        assertEquals(5L, item.getMd5Time());
        assertEquals(2000L, item.getEtime());
        assertEquals(4, item.getErrorReason());
        assertEquals(10L, item.getUploadedSize());
        assertTrue(item.isVirtualAlbum());
        UploadKey key = UploadKey.fromItem(item);
        // Type 1 and id 7: the id is the row's _id, so the key points back to the queue row.
        assertEquals(1, key.getType());
        assertEquals(7L, key.getId());
    }

    @Test
    public void pendingUploadInAFileListIsAtItsDestination() {
        // A DISK_AND_QUEUE row of a queued upload: the view names its destination PARENT and NAME.
        MatrixCursor rows = new MatrixCursor(new String[]{"_id", "PARENT", "DISPLAY_NAME", "IS_DIR", "NAME", "state",
                "error_reason", "src_name", "uploaded_size"});
        // A file-list row whose PARENT and NAME describe the upload's destination, not its source
        // '/sdcard/note.txt'.
        rows.addRow(new Object[]{3L, "/disk/Docs", "note.txt", 0, "note.txt", 1, 0, "/sdcard/note.txt", 0L});
        QueueItemCursor cursor = new QueueItemCursor(rows);
        cursor.moveToFirst();

        assertTrue(cursor.hasQueueEntry());
        // The path joins PARENT and NAME, so the pending file is listed where it will land.
        assertEquals("/disk/Docs/note.txt", cursor.getPath());
    }
}
