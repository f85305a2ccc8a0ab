/*
 * Feeds the same two bucket rows to BucketCursor and to AlbumCursor and compares the lists they
 * build with AlbumData values. Id, name, path and date_modified pass through unchanged and in row
 * order. The "Count" column lands in the third AlbumData argument for BucketCursor and in the
 * fourth for AlbumCursor.
 */
package ru.yandex.blackwolf.gallery.data.provider;

import static org.junit.Assert.assertEquals;

import android.database.MatrixCursor;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Device-folder albums: media-store bucket rows become albums with their newest file. */
@RunWith(RobolectricTestRunner.class)
public class BucketCursorTest {

    private static MatrixCursor buckets() {
        // These are the column names the cursors look up, including the capitalised "Count".
        MatrixCursor cursor = new MatrixCursor(new String[] {
                "bucket_id", "bucket_display_name", "Count", "_data", "date_modified"});
        cursor.addRow(new Object[] {"11", "Camera", 42, "/sdcard/DCIM/Camera/a.jpg", 1700000000L});
        cursor.addRow(new Object[] {"22", "Screenshots", 3, "/sdcard/Pictures/s.png", 1600000000L});
        return cursor;
    }

    @Test
    public void imageBucketRowsBecomePhotoAlbums() {
        List<AlbumData> albums = new BucketCursor(buckets()).toList();

        assertEquals(2, albums.size());
        // Camera's count of 42 lands in the third argument and the fourth is 0: images only.
        assertEquals(new AlbumData("11", "Camera", 42, 0, "/sdcard/DCIM/Camera/a.jpg", 1700000000L),
                albums.get(0));
        assertEquals(new AlbumData("22", "Screenshots", 3, 0, "/sdcard/Pictures/s.png", 1600000000L),
                albums.get(1));
    }

    @Test
    public void videoBucketRowsCountVideos() {
        List<AlbumData> albums = new AlbumCursor(buckets()).toList();

        // The same row through AlbumCursor swaps those slots, giving 0 and 42.
        assertEquals(new AlbumData("11", "Camera", 0, 42, "/sdcard/DCIM/Camera/a.jpg", 1700000000L),
                albums.get(0));
    }
}
