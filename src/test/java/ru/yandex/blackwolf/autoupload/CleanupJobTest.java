/*
 * Signs in and writes a camera photo to external storage. It exposes the photo through
 * AutouploadJobTest's media provider and turns autoupload on, then waits until DISK_QUEUE_EXT has
 * a row. It then opens the profile, taps the cleanup entry and confirms the dialog. Finally it
 * waits for the local file to go and checks that the server's Camera Uploads folder still holds
 * one file. The photos list is static and shared with AutouploadJobTest, so it must be filled
 * before the provider is queried.
 */
package ru.yandex.blackwolf.autoupload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import ru.yandex.blackwolf.AppComponent;
import ru.yandex.blackwolf.FilesScreenTest;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.SignedInStartTest;
import ru.yandex.blackwolf.StartTest;
import ru.yandex.blackwolf.profile.ProfileActivity;
import ru.yandex.blackwolf.service.SetAutouploadModeCommandRequest;
import ru.yandex.blackwolf.upload.UploadJobTest;

/** Free up space: the profile's entry removes from the device the camera photo that autoupload put on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTest.Start.class, shadows = SignedInStartTest.SyncStatusShadow.class)
public class CleanupJobTest {

    @Test
    public void profilesFreeUpSpaceDeletesTheUploadedCameraPhotoFromTheDevice() throws Exception {
        AppComponent main = SignedInStartTest.signIn();
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/IMG_1.jpg");
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), "jpeg body".getBytes());
        // The shared static list can still hold files from an earlier test in the same JVM, so it
        // is cleared before this photo is added.
        AutouploadJobTest.photos.clear();
        AutouploadJobTest.photos.add(photo);
        // The provider is registered under the "media" authority, so media-store queries from the
        // app return the rows built from the photos list.
        Robolectric.setupContentProvider(AutouploadJobTest.MediaStoreWithCameraPhotos.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // Uses the same arguments that AutouploadJobTest uses to turn photo autoupload on over any
        // network.
        main.getSyncServiceLauncher().onRequest(new SetAutouploadModeCommandRequest(2, true, -1));
        // Polls until DISK_QUEUE_EXT has at least one row. moveToFirst is false on an empty
        // cursor, and try-with-resources closes the cursor on every poll.
        UploadJobTest.waitFor(() -> {
            try (Cursor done = main.getSqlExecutor().getReadableDb().rawQuery("SELECT uploaded_path FROM DISK_QUEUE_EXT", null)) {
                return done.moveToFirst();
            }
        });

        // setup() takes the activity through create, start and resume. Window focus is not
        // delivered by Robolectric, so it is passed by hand before the click.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, new Intent()).setup().get();
        profile.onWindowFocusChanged(true);
        profile.findViewById(R.id.cleanupContainer).performClick();
        // Waits until the latest dialog is an AlertDialog whose positive button is on screen.
        FilesScreenTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).isShown());
        // The dialog offers the photo's size (its clean button shows only then).
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();

        // Deletion may finish on another thread, so this polls first. The assertion then fails if
        // the wait gave up with the file still there.
        FilesScreenTest.waitFor(() -> !photo.exists());
        assertFalse(photo.exists());
        // The server keeps its copy.
        try (Stream<Path> uploads = Files.list(StartTest.fileStore.disk().resolve("Camera Uploads"))) {
            // Exactly one entry: the uploaded photo stays on the server after the local copy is
            // removed.
            assertEquals(1, uploads.count());
        }
    }
}
