package ru.yandex.blackwolf.autoupload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import ru.yandex.blackwolf.AppComponent;
import ru.yandex.blackwolf.FilesScreenTest;
import ru.yandex.blackwolf.MediaMonitoringService;
import ru.yandex.blackwolf.MainActivity;
import ru.yandex.blackwolf.MediaScannerReceiver;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.SignedInStartTest;
import ru.yandex.blackwolf.StartTest;
import ru.yandex.blackwolf.gallery.GalleryPhotosTest;
import ru.yandex.blackwolf.gallery.ServerAlbumsTest;
import ru.yandex.blackwolf.service.SetAutouploadModeCommandRequest;
import ru.yandex.blackwolf.ui.AutouploadView;
import ru.yandex.blackwolf.upload.QueueAutouploadsCommandRequest;
import ru.yandex.blackwolf.upload.UploadJobTest;
import ru.yandex.blackwolf.widget.TileView;

import static org.robolectric.Shadows.shadowOf;

/** Camera autoupload: with autoupload turned on, a new photo of the media store is queued and sent to the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTest.Start.class, shadows = SignedInStartTest.SyncStatusShadow.class)
public class AutouploadJobTest {

    static final List<File> photos = new CopyOnWriteArrayList<>();

    /** The media store with the camera photos, real files on the device (one camera album). */
    public static class MediaStoreWithCameraPhotos extends GalleryPhotosTest.MediaStoreWithOnePhoto {
        static volatile long lastRead;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            lastRead = System.currentTimeMillis();
            MatrixCursor given = (MatrixCursor) super.query(uri, projection, selection, args, sortOrder);
            MatrixCursor cursor = new MatrixCursor(given.getColumnNames());
            boolean albums = selection != null && selection.contains("GROUP BY");
            for (int p = 0; given.moveToFirst() && p < (albums ? 1 : photos.size()); p++) {
                Object[] row = new Object[given.getColumnCount()];
                for (int i = 0; i < row.length; i++) {
                    String column = given.getColumnName(i);
                    row[i] = column.equals("_data") ? photos.get(p).getPath() : column.equals("_size") ? photos.get(p).length()
                            : column.equals("_id") ? 7L + p : column.equals("datetaken") ? given.getLong(i) + p * 1000L
                            : given.getType(i) == Cursor.FIELD_TYPE_INTEGER ? given.getLong(i) : given.getString(i);
                }
                cursor.addRow(row);
            }
            return cursor;
        }
    }

    private static File photo(String name, String body) throws IOException {
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name);
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), body.getBytes(StandardCharsets.UTF_8));
        return photo;
    }

    @Test
    public void cameraPhotoIsUploadedOnceAutouploadIsOnAndNewOnesAfterTheMediaStoresChangeAndTheMediaScan() throws Exception {
        AppComponent main = SignedInStartTest.signIn();
        photos.clear();
        photos.add(photo("IMG_1.jpg", "jpeg body"));
        Robolectric.setupContentProvider(MediaStoreWithCameraPhotos.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);

        // The user turns photo autoupload on, over any network.
        main.getSyncServiceLauncher().onRequest(new SetAutouploadModeCommandRequest(2, true, -1));

        // Camera uploads go to /photostream/, the user's camera-uploads folder, named by the shooting date.
        UploadJobTest.waitFor(() -> cameraUploads().contains("jpeg body"));
        assertEquals(Collections.singletonList("jpeg body"), cameraUploads());

        // Below Android 7 autoupload's start has Android create and start the monitoring service, which watches the
        // media store. Once the app is done with the first photo (its main thread has run what the start posted, and
        // it left the store alone for 2 s: a pass still to come would find the next one), the camera takes another
        // photo and the media store tells its observers, whose callbacks run on the main thread.
        ServiceController<MediaMonitoringService> monitor = Robolectric.buildService(MediaMonitoringService.class)
                .create().startCommand(0, 1);
        MediaStoreWithCameraPhotos.lastRead = System.currentTimeMillis();
        FilesScreenTest.waitFor(() -> System.currentTimeMillis() - MediaStoreWithCameraPhotos.lastRead > 2000);
        photos.add(photo("IMG_2.jpg", "second body"));
        RuntimeEnvironment.getApplication().getContentResolver().notifyChange(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 8), null);
        shadowOf(Looper.getMainLooper()).idle();
        UploadJobTest.waitFor(() -> cameraUploads().size() == 2);
        assertEquals(List.of("jpeg body", "second body"), cameraUploads().stream().sorted().collect(Collectors.toList()));
        monitor.destroy();

        // A third photo; the media scanner tells the app when it has it. Robolectric registers the manifest's receivers
        // with their actions alone (no file: scheme, so a broadcast with its file: data reached no one): Android's
        // delivery, a new receiver of the manifest's class, is done here.
        photos.add(photo("IMG_3.jpg", "third body"));
        new MediaScannerReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED, Uri.fromFile(Environment.getExternalStorageDirectory())));
        UploadJobTest.waitFor(() -> cameraUploads().size() == 3);
        assertTrue(cameraUploads().contains("third body"));
    }

    /** A device whose camera-uploads folder is a special folder (experiment off): its list shows the autoupload strip. */
    public static class SpecialPhotostreamFolder extends StartTest.Start {
        @Override
        public void onCreate() {
            ServerAlbumsTest.storeExperiment(this, "disk_android_photostream_special_dir_disabled", false);
            super.onCreate();
        }
    }

    @Test
    @Config(application = SpecialPhotostreamFolder.class)
    public void cameraUploadsFolderSaysAQueuedPhotoWaitsForWiFiOnMobileDataAndOffersTheSettings() throws Exception {
        photos.clear();
        Robolectric.setupContentProvider(MediaStoreWithCameraPhotos.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // On mobile data, photo autoupload on for Wi-Fi only; the camera-uploads folder opened from the Files tab.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
                        NetworkInfo.State.CONNECTED));
        Files.createDirectories(StartTest.fileStore.disk().resolve("Camera Uploads"));
        AppComponent app = SignedInStartTest.signIn();
        app.getSyncServiceLauncher().onRequest(new SetAutouploadModeCommandRequest(1, true, -1));
        MainActivity main = FilesScreenTest.filesTab();
        TileView list = shown(main.getWindow().getDecorView(), TileView.class);
        list.performItemClick(list.getChildAt(0), 0, list.getListAdapter().getItemId(0));

        // A new camera photo, queued as the autoupload check (made on Wi-Fi) queues it.
        photos.add(photo("IMG_1.jpg", "jpeg body"));
        app.getSyncServiceLauncher().onRequest(new QueueAutouploadsCommandRequest());

        FilesScreenTest.waitFor(() -> shown(main.getWindow().getDecorView(), AutouploadView.class) != null
                && shown(main.getWindow().getDecorView(), AutouploadView.class).<TextView>findViewById(R.id.file_status).length() > 0);
        AutouploadView strip = shown(main.getWindow().getDecorView(), AutouploadView.class);
        assertEquals("Waiting for Wi-Fi", strip.<TextView>findViewById(R.id.file_status).getText().toString());
        assertTrue(strip.findViewById(R.id.goto_settings).isShown());
        assertEquals(Collections.emptyList(), cameraUploads());
    }

    private static <T extends View> T shown(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = shown(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** The contents of the .jpg files in the stand-in's camera-uploads folder. */
    private static List<String> cameraUploads() {
        try (Stream<Path> files = Files.list(StartTest.fileStore.disk().resolve("Camera Uploads"))) {
            return files.filter(file -> file.toString().endsWith(".jpg"))
                    .map(file -> UploadJobTest.stored("Camera Uploads/" + file.getFileName())).collect(Collectors.toList());
        } catch (IOException e) {
            return Collections.emptyList();
        }
    }
}
