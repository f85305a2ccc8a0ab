package ru.yandex.blackwolf.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.blackwolf.FilesScreenTest;
import ru.yandex.blackwolf.MainActivity;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.SignedInStartTest;
import ru.yandex.blackwolf.StartTest;
import ru.yandex.blackwolf.gallery.data.model.MediaItem;
import ru.yandex.blackwolf.gallery.ui.list.GalleryListView;
import ru.yandex.blackwolf.gallery.viewer.GalleryViewerRequest;
import ru.yandex.blackwolf.service.SetAutouploadModeCommandRequest;
import ru.yandex.blackwolf.viewer.ui.ViewerActivity;

/**
 * The gallery's timeline: once the storage permission is granted on the Gallery tab, the camera photos of the device's
 * media store, a day apart, are synced into the gallery database and listed newest first, with the photos of the Disk's
 * photo slice among them; a tap opens the viewer on the tapped photo, a long press selects it. The Albums tab shows the
 * Disk's albums beside the device's. With the permission denied, the empty gallery's button opens the camera.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTest.Start.class, shadows = SignedInStartTest.SyncStatusShadow.class)
public class GalleryPhotosTest {

    /**
     * The device's media store with camera photos IMG_n … IMG_1 (ids n … 1), a day apart, and no videos; a row asked by
     * its uri (…/media/ID) alone, a deleted one no more.
     */
    public static class MediaStoreWithOnePhoto extends ContentProvider {
        static final Set<Long> deleted = new HashSet<>();

        protected int photos() {
            return 1;
        }

        protected String folder() {
            return "DCIM/Camera";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            String[] columns = new String[projection.length];
            for (int i = 0; i < projection.length; i++) {
                String[] alias = projection[i].split(" AS ");
                columns[i] = alias[alias.length - 1];
            }
            MatrixCursor cursor = new MatrixCursor(columns);
            for (int n = photos(); n >= 1 && uri.getPath().contains("/images/"); n--) {
                String id = uri.getLastPathSegment();
                if (deleted.contains((long) n) || id.matches("\\d+") && Long.parseLong(id) != n) continue;
                Map<String, Object> photo = new HashMap<>();
                photo.put("_id", (long) n);
                photo.put("_data", Environment.getExternalStorageDirectory() + "/" + folder() + "/IMG_" + n + ".jpg");
                photo.put("bucket_id", "123");
                photo.put("bucket_display_name", "Camera");
                photo.put("datetaken", 1600000000000L + (n - 1) * 86400000L);
                photo.put("date_added", 1600000000L + (n - 1) * 86400L);
                photo.put("date_modified", 1600000000L + (n - 1) * 86400L);
                photo.put("_size", 1234L);
                photo.put("mime_type", "image/jpeg");
                photo.put("Count", photos());
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    row[i] = photo.get(columns[i]);
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Each test's media store starts with its photos: the set is static, and other tests' stores extend this one.
            deleted.clear();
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
            return deleted.add(Long.parseLong(uri.getLastPathSegment())) ? 1 : 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        /** The photo's file, as the device's media store opens it. */
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            File photo = new File(Environment.getExternalStorageDirectory(), folder() + "/IMG_" + uri.getLastPathSegment() + ".jpg");
            return ParcelFileDescriptor.open(photo, ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    public static class MediaStoreWithThreePhotos extends MediaStoreWithOnePhoto {
        @Override
        protected int photos() {
            return 3;
        }
    }

    /** Three photos in a folder whose upload the user chooses. */
    public static class MediaStoreWithOtherPhotos extends MediaStoreWithThreePhotos {
        @Override
        protected String folder() {
            return "Pictures/Other";
        }
    }

    private static MainActivity open(int tab) throws Exception {
        return open(tab, MediaStoreWithThreePhotos.class);
    }

    /** Signed in, the tab opened and the storage permission it asks for granted, once a list shows the three photos. */
    private static MainActivity open(int tab, Class<? extends ContentProvider> store) throws Exception {
        for (int n = 1; n <= 3; n++) {
            File photo = photo(n);
            photo.getParentFile().mkdirs();
            Files.write(photo.toPath(), new byte[]{1, 2, 3});
        }
        Robolectric.setupContentProvider(store, "media");
        MainActivity main = SignedInStartTest.startSignedIn();
        main.onWindowFocusChanged(true);
        idle(10);
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(tab);
        idle(10);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        shadowOf(main.getApplication()).grantPermissions(asked.requestedPermissions);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        for (int i = 0; i < 600 && shown(main).size() < 3 && !deviceAlbumShown(main); i++) {
            idle(1);
        }
        return main;
    }

    private static boolean deviceAlbumShown(MainActivity main) {
        View screen = main.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        RecyclerView albums = main.findViewById(R.id.buckets_list);
        return albums != null && albums.getChildCount() > 0;
    }

    @Test
    public void galleryTabListsThePhotosNewestFirstAndATapOpensTheTappedOne() throws Exception {
        MainActivity main = open(R.id.gallery);
        assertEquals(Arrays.asList(3L, 2L, 1L), shown(main));

        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the start's own screens
        }
        photos(main).get(1).performClick();
        idle(5);
        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ViewerActivity.class.getName(), viewer.getComponent().getClassName());
        GalleryViewerRequest request = viewer.getParcelableExtra("viewer_request");
        assertEquals(Long.valueOf(2L), request.getItem().getMediaStoreId());

        // A long press on the last photo selects it (the header row once shifted it past the list's end).
        assertTrue(photos(main).get(2).performLongClick());
        idle(2);
        assertEquals(Collections.singleton(1L), checked(main));
    }

    @Test
    public void selectedPhotosAreDeletedFromTheDevice() throws Exception {
        MainActivity main = open(R.id.gallery);
        photos(main).get(2).performLongClick();
        idle(2);
        photos(main).get(0).performClick();
        idle(2);
        assertEquals(new HashSet<>(Arrays.asList(3L, 1L)), checked(main));

        // The selection's More dialog: Delete from device (the photos are on the device only).
        main.findViewById(androidx.appcompat.R.id.action_mode_bar).findViewById(R.id.more_option).performClick();
        idle(3);
        ShadowDialog.getLatestDialog().findViewById(R.id.action_delete_local).performClick();
        for (int i = 0; i < 600 && shown(main).size() != 1; i++) {
            idle(1);
        }
        assertEquals(Collections.singletonList(2L), shown(main));
        assertEquals(new HashSet<>(Arrays.asList(3L, 1L)), MediaStoreWithOnePhoto.deleted);
        assertFalse(photo(1).exists());
        assertFalse(photo(3).exists());
        assertTrue(photo(2).exists());
    }

    @Test
    public void deviceAlbumTileOpensTheFoldersPhotos() throws Exception {
        MainActivity main = open(R.id.albums);
        RecyclerView albums = main.findViewById(R.id.buckets_list);
        View camera = albums.getChildAt(0);
        assertEquals("Camera", ((TextView) camera.findViewById(R.id.name)).getText().toString());
        assertEquals("3", ((TextView) camera.findViewById(R.id.counter)).getText().toString());

        camera.performClick();
        for (int i = 0; i < 600 && shown(main).size() < 3; i++) {
            idle(1);
        }
        assertEquals(Arrays.asList(3L, 2L, 1L), shown(main));
    }

    @Test
    public void storageDeniedGalleryOffersTheCamera() throws Exception {
        MainActivity main = SignedInStartTest.startSignedIn();
        main.onWindowFocusChanged(true);
        idle(10);
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.gallery);
        idle(10);
        // The storage request denied, the gallery has nothing to list: its empty screen's button opens the camera.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        TextView button = main.findViewById(R.id.make_photo);
        for (int i = 0; i < 600 && !button.isShown(); i++) {
            idle(1);
        }
        assertTrue(button.isShown());
        assertEquals("Take a photo", button.getText().toString());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the start's own screens
        }
        installApp(main, MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
        button.performClick();
        idle(3);
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void draggingTheFastScrollerHidesTheActionBar() throws Exception {
        MainActivity main = open(R.id.gallery);
        // A list short enough for the fast scroller's thumb; a finger's scroll shows the thumb at its right edge.
        RecyclerView list = find(main.getWindow().getDecorView());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100);
        touch(list, MotionEvent.ACTION_DOWN, 540, 90);
        for (int y = 60; y >= -200; y -= 50) {
            touch(list, MotionEvent.ACTION_MOVE, 540, y);
        }
        touch(list, MotionEvent.ACTION_UP, 540, -200);
        assertTrue(main.getSupportActionBar().isShowing());
        // The thumb taken: the action bar hides while it is dragged.
        int y = 4;
        for (; y < 100 && main.getSupportActionBar().isShowing(); y += 8) {
            touch(list, MotionEvent.ACTION_DOWN, 1075, y);
        }
        assertFalse(main.getSupportActionBar().isShowing());
        // Let go: the bar is back.
        touch(list, MotionEvent.ACTION_UP, 1075, y);
        assertTrue(main.getSupportActionBar().isShowing());
    }

    private static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** An app of the device that handles the action. */
    private static void installApp(MainActivity main, String action) {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.example.app";
        app.activityInfo.name = "com.example.app.Main";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(action), app);
    }

    @Test
    public void selectedPhotoOpensInAnotherApp() throws Exception {
        MainActivity main = open(R.id.gallery);
        installApp(main, Intent.ACTION_VIEW);
        photos(main).get(0).performLongClick();
        idle(2);
        selectionMore(main, R.id.action_open_with);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the start's own screens
        }
        // The selection's More dialog, under its title: Open with hands the photo to the app that views it.
        assertEquals("Options", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogTitle)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.action_open_with).performClick();
        Intent opened = null;
        for (int i = 0; i < 600 && opened == null; i++) {
            idle(1);
            opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("content://media/external/images/media/3", opened.getDataString());
    }

    @Test
    public void photosTabMenuShowsTheMonthsAndStartsTheSelection() throws Exception {
        MainActivity main = open(R.id.gallery);
        // past the options' 500 ms repeat guard, which Robolectric's clock (starting at 100 ms) may not have left
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(main).clickMenuItem(R.id.vista);
        for (int i = 0; i < 600 && !"By day".contentEquals(vista(main).getTitle()); i++) {
            idle(1);
        }
        // The months' More dialog has By day alone, which goes back to the days.
        assertEquals(Collections.singletonList("By day"), more(main));
        ShadowDialog.getLatestDialog().findViewById(R.id.vista_extra).performClick();
        for (int i = 0; i < 600 && !"By month".contentEquals(vista(main).getTitle()); i++) {
            idle(1);
        }
        // The timeline always shows its dates and is no device album: neither on/off pair has an entry here.
        assertEquals(Arrays.asList("Select", "By month"), more(main));
        ShadowDialog.getLatestDialog().findViewById(R.id.switch_to_edit).performClick();
        View selection = main.findViewById(androidx.appcompat.R.id.action_mode_bar);
        for (int i = 0; i < 600 && (selection == null || !selection.isShown()); i++) {
            idle(1);
            selection = main.findViewById(androidx.appcompat.R.id.action_mode_bar);
        }
        assertTrue(selection.isShown());
    }

    private static MenuItem vista(MainActivity main) {
        return shadowOf(main).getOptionsMenu().findItem(R.id.vista);
    }

    @Test
    public void deviceAlbumsMoreDialogTurnsItsUploadAndDatesOff() throws Exception {
        MainActivity main = open(R.id.albums, MediaStoreWithOtherPhotos.class);
        ((DiskApplication) main.getApplication()).getMainComponent().getSyncServiceLauncher()
                .onRequest(new SetAutouploadModeCommandRequest(2, true, -1));
        ((RecyclerView) main.findViewById(R.id.buckets_list)).getChildAt(0).performClick();
        for (int i = 0; i < 600 && shown(main).size() < 3; i++) {
            idle(1);
        }
        // Each on/off pair shows the entry that applies, and the other once it is pressed.
        expectMore(main, "Select", "Stop uploading this album", "Hide dates");
        ShadowDialog.getLatestDialog().findViewById(R.id.disable_album_autoupload).performClick();
        expectMore(main, "Select", "Upload this album", "Hide dates");
        ShadowDialog.getLatestDialog().findViewById(R.id.hide_sections).performClick();
        expectMore(main, "Select", "Upload this album", "Show dates");
    }

    @Test
    public void photoDeletedFromTheCloudOnlyShowsTheNotInCloudToast() throws Exception {
        MainActivity main = open(R.id.gallery);
        photos(main).get(0).performLongClick();
        idle(2);
        selectionMore(main, R.id.action_upload).findViewById(R.id.action_upload).performClick();
        for (int i = 0; i < 600 && item(photos(main).get(0)).getServerPath() == null; i++) {
            idle(1);
        }
        // Its uploaded copy deleted, the photo is on the device alone again, and the list says so.
        photos(main).get(0).performLongClick();
        idle(2);
        deleteFromCloud(main);
        for (int i = 0; i < 600 && item(photos(main).get(0)).getSyncStatus() != 5; i++) {
            idle(1);
        }
        idle(2);
        assertEquals("The file is not in the cloud yet", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the More dialog until it shows those entries (the album's settings load after its photos). */
    private static void expectMore(MainActivity main, String... entries) throws InterruptedException {
        List<String> shown = more(main);
        for (int i = 0; i < 60 && !shown.equals(Arrays.asList(entries)); i++) {
            ShadowDialog.getLatestDialog().dismiss();
            shown = more(main);
        }
        assertEquals(Arrays.asList(entries), shown);
    }

    /** The entries the toolbar's More dialog shows. */
    private static List<String> more(MainActivity main) throws InterruptedException {
        Dialog last = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the option ignores a press within 500 ms of its last
        shadowOf(main).clickMenuItem(R.id.more_option);
        for (int i = 0; i < 600 && (ShadowDialog.getLatestDialog() == last || !ShadowDialog.getLatestDialog().isShowing()); i++) {
            idle(1);
        }
        List<String> entries = new ArrayList<>();
        texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), entries);
        return entries;
    }

    private static void texts(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown()) texts.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** The Disk's photos: a and b an hour apart on 14 September 2020, c on the 16th (their EXIF times). */
    private static Path serverPhotos() throws Exception {
        Path photos = Files.createDirectories(StartTest.fileStore.disk().resolve("Photos"));
        String[] times = {"2020:09:14 16:13:20", "2020:09:14 17:13:20", "2020:09:16 23:46:40"};
        for (int i = 0; i < times.length; i++) {
            Files.write(photos.resolve((char) ('a' + i) + ".jpg"), ServerAlbumsTest.jpeg(times[i]));
        }
        return photos;
    }

    @Test
    public void serverPhotosShowAmongTheDevicePhotosAndATapOpensTheTappedOne() throws Exception {
        MainActivity main = openOnServerPhotos();
        assertEquals(Arrays.asList("/disk/Photos/c.jpg", 3L, "/disk/Photos/b.jpg", "/disk/Photos/a.jpg", 2L, 1L), shown(main));

        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the start's own screens
        }
        photos(main).get(2).performClick();
        idle(5);
        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("/disk/Photos/b.jpg", ((GalleryViewerRequest) viewer.getParcelableExtra("viewer_request")).getItem().getServerPath());
    }

    @Test
    public void serverPhotoWithAZeroExifTimeShowsAtItsFileTime() throws Exception {
        // b from a camera with no clock: its EXIF time all zeros, the slice places it at its file's time.
        Path b = serverPhotos().resolve("b.jpg");
        Files.setLastModifiedTime(Files.write(b, ServerAlbumsTest.jpeg("0000:00:00 00:00:00")), FileTime.fromMillis(1600103600000L));
        MainActivity main = open(R.id.gallery);
        for (int i = 0; i < 600 && shown(main).size() < 6; i++) {
            idle(1);
        }
        assertEquals(Arrays.asList("/disk/Photos/c.jpg", 3L, "/disk/Photos/b.jpg", "/disk/Photos/a.jpg", 2L, 1L), shown(main));
    }

    @Test
    public void selectedServerPhotosAreDeletedFromTheStore() throws Exception {
        Path photos = serverPhotos();
        // b without an EXIF time: the slice places it at its file's time.
        Files.setLastModifiedTime(Files.write(photos.resolve("b.jpg"), new byte[]{9}), FileTime.fromMillis(1600103600000L));
        MainActivity main = open(R.id.gallery);
        for (int i = 0; i < 600 && shown(main).size() < 6; i++) {
            idle(1);
        }
        photos(main).get(0).performLongClick();
        idle(2);
        photos(main).get(3).performClick();
        idle(2);
        deleteFromCloud(main);
        for (int i = 0; i < 600 && (Files.exists(photos.resolve("a.jpg")) || Files.exists(photos.resolve("c.jpg"))); i++) {
            idle(1);
        }
        assertFalse(Files.exists(photos.resolve("a.jpg")));
        assertFalse(Files.exists(photos.resolve("c.jpg")));
        assertTrue(Files.exists(photos.resolve("b.jpg")));

        // They leave the timeline at once, with no photo-slice sync.
        List<Object> left = Arrays.asList(3L, "/disk/Photos/b.jpg", 2L, 1L);
        for (int i = 0; i < 600 && !shown(main).equals(left); i++) {
            idle(1);
        }
        assertEquals(left, shown(main));

        // So does b, with no time but its file's.
        photos(main).get(1).performLongClick();
        idle(2);
        deleteFromCloud(main);
        for (int i = 0; i < 600 && (shown(main).size() != 3 || Files.exists(photos.resolve("b.jpg"))); i++) {
            idle(1);
        }
        assertEquals(Arrays.asList(3L, 2L, 1L), shown(main));
        assertFalse(Files.exists(photos.resolve("b.jpg")));
    }

    @Test
    public void renamedServerPhotoShowsUnderItsNewName() throws Exception {
        MainActivity main = openOnServerPhotos();
        photos(main).get(2).performLongClick();
        idle(2);
        Dialog more = selectionMore(main, R.id.action_rename);
        more.findViewById(R.id.action_rename).performClick();
        for (int i = 0; i < 600 && ShadowDialog.getLatestDialog() == more; i++) {
            idle(1);
        }
        FilesScreenTest.type("sea.jpg");
        FilesScreenTest.confirm();
        expectServerPhoto(main, "/disk/Photos/sea.jpg");
    }

    @Test
    public void movedServerPhotoShowsUnderItsNewPath() throws Exception {
        Files.createDirectories(StartTest.fileStore.disk().resolve("Sea"));
        MainActivity main = openOnServerPhotos();
        photos(main).get(2).performLongClick();
        idle(2);
        while (shadowOf(main).getNextStartedActivityForResult() != null) {
            // the storage permission's request
        }
        selectionMore(main, R.id.action_move).findViewById(R.id.action_move).performClick();
        FilesScreenTest.chooseFolder(main, "/disk/Sea");
        expectServerPhoto(main, "/disk/Sea/b.jpg");
    }

    private static MainActivity openOnServerPhotos() throws Exception {
        serverPhotos();
        MainActivity main = open(R.id.gallery);
        for (int i = 0; i < 600 && shown(main).size() < 6; i++) {
            idle(1);
        }
        return main;
    }

    /** The selection's More dialog, once it shows the option. */
    private static Dialog selectionMore(MainActivity main, int option) throws InterruptedException {
        main.findViewById(androidx.appcompat.R.id.action_mode_bar).findViewById(R.id.more_option).performClick();
        for (int i = 0; i < 600 && (ShadowDialog.getLatestDialog() == null || ShadowDialog.getLatestDialog().findViewById(option) == null); i++) {
            idle(1);
        }
        return ShadowDialog.getLatestDialog();
    }

    /** b's tile (third, by its EXIF time) shows that path at once, and a tap opens the viewer on it. */
    private static void expectServerPhoto(MainActivity main, String path) throws InterruptedException {
        List<Object> expected = Arrays.asList("/disk/Photos/c.jpg", 3L, path, "/disk/Photos/a.jpg", 2L, 1L);
        for (int i = 0; i < 600 && !shown(main).equals(expected); i++) {
            idle(1);
        }
        assertEquals(expected, shown(main));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the start's own screens
        }
        photos(main).get(2).performClick();
        idle(5);
        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(path, ((GalleryViewerRequest) viewer.getParcelableExtra("viewer_request")).getItem().getServerPath());
    }

    /** The selection's Delete asks where from: photos that are only on the Disk go from the cloud. */
    private static void deleteFromCloud(MainActivity main) throws InterruptedException {
        main.findViewById(androidx.appcompat.R.id.action_mode_bar).findViewById(R.id.action_delete).performClick();
        idle(3);
        ShadowDialog.getLatestDialog().findViewById(R.id.action_delete_cloud_only).performClick();
    }

    @Test
    public void diskAlbumsShowBesideTheDeviceAlbumsAndOneOpensOnItsPhotos() throws Exception {
        // The camera's uploads on the Disk (other days than the device's photos) and a video.
        Path uploads = Files.createDirectories(StartTest.fileStore.disk().resolve("Camera Uploads"));
        Files.write(uploads.resolve("a.jpg"), ServerAlbumsTest.jpeg("2020:09:14 16:13:20"));
        Files.write(uploads.resolve("c.jpg"), ServerAlbumsTest.jpeg("2020:09:16 23:46:40"));
        Path video = Files.write(Files.createDirectories(StartTest.fileStore.disk().resolve("Videos")).resolve("v.mp4"), new byte[]{9});
        Files.setLastModifiedTime(video, FileTime.fromMillis(1600200000000L));
        MainActivity main = open(R.id.albums);
        // The Disk's albums: Camera with the device's three photos and the two uploads, Videos with the video.
        View slices = main.findViewById(R.id.slices_list);
        for (int i = 0; i < 600 && !(deviceAlbumShown(main) && "1".equals(counter(slices, "Videos")) && "5".equals(counter(slices, "Camera"))); i++) {
            idle(1);
        }
        assertEquals("5", counter(slices, "Camera"));
        assertEquals("1", counter(slices, "Videos"));

        View videos = ServerAlbumsTest.shown(slices, "Videos");
        while (!videos.hasOnClickListeners()) videos = (View) videos.getParent();
        videos.performClick();
        for (int i = 0; i < 600 && shown(main).isEmpty(); i++) {
            idle(1);
        }
        assertEquals(Collections.singletonList("/disk/Videos/v.mp4"), shown(main));
    }

    /** The counter of the album tile titled so, or null while none shows. */
    private static String counter(View albums, String title) {
        View name = ServerAlbumsTest.shown(albums, title);
        return name == null ? null : ((TextView) ((View) name.getParent()).findViewById(R.id.counter)).getText().toString();
    }

    private static File photo(int n) {
        return new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/IMG_" + n + ".jpg");
    }

    /** The media-store ids of the photos the list shows (a photo only on the Disk: its path), in its order. */
    private static List<Object> shown(MainActivity main) {
        List<Object> shown = new ArrayList<>();
        for (View photo : photos(main)) {
            MediaItem item = item(photo);
            shown.add(item.getMediaStoreId() != null ? item.getMediaStoreId() : item.getServerPath());
        }
        return shown;
    }

    /** The media-store ids of the photos whose check box is checked. */
    private static Set<Long> checked(MainActivity main) {
        Set<Long> checked = new HashSet<>();
        for (View photo : photos(main)) {
            if (((CheckBox) photo.findViewById(R.id.checker)).isChecked()) checked.add(item(photo).getMediaStoreId());
        }
        return checked;
    }

    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The photos' rows of the gallery's list, laid out on a phone's screen. */
    private static List<View> photos(MainActivity main) {
        List<View> photos = new ArrayList<>();
        RecyclerView list = find(main.getWindow().getDecorView());
        if (list == null) return photos;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1600);
        // the layout manager's rows: without frames, the rows a change replaced stay on the list, animating out
        RecyclerView.LayoutManager rows = list.getLayoutManager();
        for (int child = 0; child < rows.getChildCount(); child++) {
            if (item(rows.getChildAt(child)) != null) photos.add(rows.getChildAt(child));
        }
        return photos;
    }

    private static MediaItem item(View row) {
        RecyclerView list = (RecyclerView) row.getParent();
        // the list's first row is its header
        int position = list.getChildAdapterPosition(row) - 1;
        Object item = position < 0 ? null : ((GalleryListView) list.getAdapter()).getItem(position);
        return item instanceof MediaItem ? (MediaItem) item : null;
    }

    private static RecyclerView find(View view) {
        if (view instanceof RecyclerView && view.isShown() && ((RecyclerView) view).getAdapter() instanceof GalleryListView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
