package ru.yandex.blackwolf.gallery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import androidx.paging.PagedList;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import ru.yandex.blackwolf.DelegatingAppComponent;
import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.blackwolf.StartTest;
import ru.yandex.blackwolf.gallery.data.command.SyncGalleryCommandRequest;
import ru.yandex.blackwolf.gallery.data.model.MediaItem;
import ru.yandex.blackwolf.gallery.data.provider.AlbumItemsFilter;
import ru.yandex.blackwolf.gallery.ui.activity.GalleryPartition;
import ru.yandex.blackwolf.model.PhotosliceAlbumId;
import ru.yandex.blackwolf.service.Command;
import ru.yandex.blackwolf.service.ServiceConfig;

import rx.schedulers.Schedulers;

/** The photos job: the device's camera photos, synced by the account's gallery command, are the Gallery tab's list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTest.App.class)
public class GalleryPhotosTest {

    /** The device's MediaStore with two photos (newest first) in the camera folder, and no videos. */
    public static class MediaStoreStub extends ContentProvider {
        private static Map<String, Object> photo(long id, String name, long taken) {
            File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                try {
                    Files.write(file.toPath(), new byte[2048]);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                file.setLastModified(taken);
            }
            Map<String, Object> row = new HashMap<>();
            row.put("_id", id);
            row.put("_data", file.getPath());
            row.put("bucket_id", "-1739773001");
            row.put("bucket_display_name", "Camera");
            row.put("datetaken", taken);
            row.put("date_added", taken / 1000);
            row.put("date_modified", taken / 1000);
            row.put("_size", 2048L);
            row.put("mime_type", "image/jpeg");
            row.put("Count", 2);
            return row;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Columns go by their aliases ("COUNT(*) AS Count" is "Count"); a bucket query (GROUP BY) gets one row.
            String[] columns = new String[projection.length];
            for (int i = 0; i < projection.length; i++) columns[i] = projection[i].replaceAll("(?i)^.* AS ", "");
            MatrixCursor cursor = new MatrixCursor(columns);
            if (uri.getPath().contains("/images/")) {
                List<Map<String, Object>> rows = Arrays.asList(photo(12, "b.jpg", 1_600_000_000_000L), photo(11, "a.jpg", 1_500_000_000_000L));
                for (Map<String, Object> row : selection != null && selection.contains("GROUP BY") ? rows.subList(0, 1) : rows) {
                    Object[] values = new Object[columns.length];
                    for (int i = 0; i < columns.length; i++) values[i] = row.get(columns[i]);
                    cursor.addRow(values);
                }
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void cameraPhotosReachTheGalleryList() throws Exception {
        PagedList<MediaItem> list = syncAndListPhotos();
        assertEquals(2, list.size());
        assertEquals(Long.valueOf(12), list.get(0).getMediaStoreId());
        assertEquals(Long.valueOf(11), list.get(1).getMediaStoreId());
    }

    /**
     * Runs the account's gallery sync over the stub MediaStore on the executor its queue gives it, and
     * reads the Gallery tab's list (off the main thread, as the screens do).
     */
    @SuppressWarnings("unchecked")
    static PagedList<MediaItem> syncAndListPhotos() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        Robolectric.setupContentProvider(MediaStoreStub.class, "media");
        // The app's own account component (a guest here: the gallery is open to guests).
        DelegatingAppComponent account = ((DiskApplication) app).getComponentHolder().getComponent();

        SyncGalleryCommandRequest sync = new SyncGalleryCommandRequest(true);
        ServiceConfig config = account.holder().getQueue().findScheduler(sync);
        FutureTask<Void> run = new FutureTask<>(() -> ((Command<SyncGalleryCommandRequest>) config.factory.get()).execute(sync), null);
        config.executor.execute(run);
        run.get(30, TimeUnit.SECONDS);

        GalleryPartition tab = new GalleryPartition();
        account.inject(tab);
        PagedList<MediaItem> list = tab.getProvider().observeAlbumItems(new AlbumItemsFilter(PhotosliceAlbumId.INSTANCE, null, false), () -> 0)
                .subscribeOn(Schedulers.io()).toBlocking().first();
        // Pages are handed over on the main thread.
        for (int i = 0; i < 250 && !list.isEmpty() && (list.get(0) == null || list.get(list.size() - 1) == null); i++) {
            list.loadAround(i % list.size());
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return list;
    }
}
