package ru.yandex.blackwolf.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.blackwolf.SignedInStartTest;
import ru.yandex.blackwolf.StartTest;
import ru.yandex.blackwolf.gallery.data.model.Gallery;
import ru.yandex.blackwolf.gallery.data.model.ListItem2;
import ru.yandex.blackwolf.gallery.data.model.MediaItem;
import ru.yandex.blackwolf.gallery.data.provider.AlbumItemsFilter;
import ru.yandex.blackwolf.gallery.data.provider.NoSectionsRequest;
import ru.yandex.blackwolf.gallery.data.provider.PageParams;
import ru.yandex.blackwolf.gallery.ui.activity.GalleryPartition;
import ru.yandex.blackwolf.model.BucketAlbumId;
import rx.Subscription;

/**
 * The gallery's photos: once the storage permission is granted on the photos tab, an image of the
 * device's media store is synced by the account's command queue into the gallery database and
 * shows up in the list data the tab's provider gives for the photo's device album.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTest.App.class, shadows = SignedInStartTest.SyncStatusShadow.class)
public class GalleryPhotosTest {

    /** The device's media store with one camera photo and no videos. */
    public static class MediaStoreWithOnePhoto extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            Map<String, Object> photo = new HashMap<>();
            photo.put("_id", 7L);
            photo.put("_data", "/sdcard/DCIM/Camera/IMG_1.jpg");
            photo.put("bucket_id", "123");
            photo.put("bucket_display_name", "Camera");
            photo.put("datetaken", 1600000000000L);
            photo.put("date_added", 1600000000L);
            photo.put("date_modified", 1600000000L);
            photo.put("_size", 1234L);
            photo.put("mime_type", "image/jpeg");
            photo.put("Count", 1);
            String[] columns = new String[projection.length];
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                String[] alias = projection[i].split(" AS ");
                columns[i] = alias[alias.length - 1];
                row[i] = photo.get(columns[i]);
            }
            MatrixCursor cursor = new MatrixCursor(columns);
            if (uri.getPath().contains("/images/")) cursor.addRow(row);
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void mediaStorePhotoReachesTheGalleryList() throws InterruptedException {
        DiskApplication app = (DiskApplication) RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaStoreWithOnePhoto.class, "media");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ContentValues login = new ContentValues();
        login.put("USER", "user");
        login.put("UID", "42");
        login.put("TOKEN", "token");
        login.put("IS_LOGGED", 0);
        app.getMainComponent().getContentOperations2().insert("creds", login);

        GalleryPartition photos = new GalleryPartition();
        app.getUserComponent().inject(photos);
        photos.galleryPresenterProvider.get().onPermissionGranted(null);

        List<Gallery> lists = new CopyOnWriteArrayList<>();
        Subscription subscription = photos.provider.observeGallery(
                new NoSectionsRequest(new AlbumItemsFilter(new BucketAlbumId("123"), null, false), new PageParams(20, 1), null))
                .subscribe(lists::add);
        for (int i = 0; i < 1200 && (lists.isEmpty() || lists.get(lists.size() - 1).getData().isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        subscription.unsubscribe();

        List<ListItem2> items = lists.get(lists.size() - 1).getData();
        assertEquals(1, items.size());
        assertTrue(items.get(0) instanceof MediaItem);
        assertEquals(Long.valueOf(7L), ((MediaItem) items.get(0)).getMediaStoreId());
    }
}
