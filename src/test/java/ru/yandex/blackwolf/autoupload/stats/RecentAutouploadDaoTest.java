/*
 * Exercises RecentAutouploadDao against a SQLite database created by SqlOpenHelper. Rows are
 * inserted for the pair 10, 1 and some are marked uploaded. The tests check that stats count only
 * the marked rows with their longest duration, that trimming keeps the newest rows, and that a
 * repeated insert keeps the upload data.
 */
package ru.yandex.blackwolf.autoupload.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.yandex.blackwolf.sql.SqlOpenHelper;

@RunWith(RobolectricTestRunner.class)
public class RecentAutouploadDaoTest {

    private static RecentAutouploadDao newDao() {
        return new RecentAutouploadDao(new SqlOpenHelper(ApplicationProvider.getApplicationContext(), "stats.db", 1));
    }

    /**
     * Inserts a row for the pair 10, 1, then marks it uploaded with the given time, the duration
     * and an md5 of "md5-" plus the path.
     */
    private static void upload(RecentAutouploadDao dao, String path, long uploadedAt, int duration) {
        dao.insert(new RecentAutoupload(path, 10, 1, 100L, null, null, null));
        dao.markUploaded(path, uploadedAt, duration, "md5-" + path);
    }

    @Test
    public void uploadDurationsAddUpPerFolderAndType() {
        RecentAutouploadDao dao = newDao();
        upload(dao, "/DCIM/a.jpg", 1000, 5);
        upload(dao, "/DCIM/b.jpg", 2000, 9);
        dao.insert(new RecentAutoupload("/DCIM/c.jpg", 10, 1, 100L, null, null, null));

        // c.jpg was never marked uploaded. The count is 2 and the maximum of durations 5 and 9 is
        // 9, so the unmarked row is left out.
        StatValue stats = dao.queryStats(10, 1);

        assertEquals(2, stats.getItemsCount());
        assertEquals(9, stats.getMaxDuration());
        assertEquals("md5-/DCIM/a.jpg", dao.findByPath("/DCIM/a.jpg").getMd5Uploaded());
        assertNull(dao.findByPath("/DCIM/c.jpg").getDuration());
    }

    @Test
    public void trimKeepsTheNewestUploads() {
        RecentAutouploadDao dao = newDao();
        upload(dao, "/DCIM/1.jpg", 1000, 1);
        upload(dao, "/DCIM/2.jpg", 2000, 2);
        upload(dao, "/DCIM/3.jpg", 3000, 3);

        // Three uploads exist, at times 1000, 2000 and 3000. Trimming to 2 drops the oldest,
        // 1.jpg, and keeps two.
        dao.trimStats(10, 1, 2);

        assertNull(dao.findByPath("/DCIM/1.jpg"));
        assertEquals(2, dao.queryStats(10, 1).getItemsCount());
    }

    @Test
    public void secondInsertOfAPathKeepsUploadData() {
        RecentAutouploadDao dao = newDao();
        upload(dao, "/DCIM/a.jpg", 1000, 5);

        // The same path is inserted again with a different fourth argument. The duration 5
        // survives, so insert does not overwrite the upload columns of an existing row.
        dao.insert(new RecentAutoupload("/DCIM/a.jpg", 10, 1, 200L, null, null, null));

        assertEquals(Integer.valueOf(5), dao.findByPath("/DCIM/a.jpg").getDuration());
    }
}
