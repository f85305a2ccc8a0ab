/*
 * Runs with the test application class and a shadow for the sync status. The helpers chain in a
 * fixed order: publish signs in and asks the local file store to publish a path over WebDAV; page
 * opens the returned link and calls the page script's callbacks through the web view's nativeApi
 * JavaScript interface; download runs the app's folder picker and returns the folder it chose.
 * Asynchronous results are awaited with FilesScreenTest.waitFor before anything is asserted. The
 * sign-in tests also check the session URL or cookie the page receives.
 */
package ru.yandex.blackwolf.publicpage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.Menu;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.test.core.app.ApplicationProvider;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import ru.yandex.blackwolf.AppComponent;
import ru.yandex.blackwolf.FileManagerActivity2;
import ru.yandex.blackwolf.FilesScreenTest;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.SignedInStartTest;
import ru.yandex.blackwolf.StartTest;
import ru.yandex.blackwolf.video.VideoPlayerActivity;

/**
 * The public page of a video the file store published: the page loads the link; once the page reports its file, the
 * bar shows the file's name and its actions; the page's play button opens the app's player, which plays the public
 * stream with its controls. Its "download" saves a published file, or a published folder's files, on the device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTest.Start.class, shadows = SignedInStartTest.SyncStatusShadow.class)
public class PublicPageTest {

    @Test
    public void aPublicLinkOpensInThePublicPage() {
        // The intent a browser sends for the link; resolving it shows the manifest sends such
        // links to PublicPageActivity.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://a.disk.example/d/key1")).addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(PublicPageActivity.class.getName(), ApplicationProvider.getApplicationContext().getPackageManager()
                .resolveActivity(view, 0).activityInfo.name);

        // setup takes the activity through create, start and resume, so the web view has already
        // been given its URL.
        PublicPageActivity page = Robolectric.buildActivity(PublicPageActivity.class, view).setup().get();

        // The web view must have loaded exactly the link that was opened.
        assertEquals("https://a.disk.example/d/key1", shadowOf((WebView) page.findViewById(R.id.public_page_web_view)).getLastLoadedUrl());
    }

    @Test
    public void aSignedInUsersSignInFromThePageLoadsHerSessionUrl() throws Exception {
        // The user signs in before the page opens, so the page's sign-in request has a session to
        // use.
        SignedInStartTest.signIn();
        String link = "https://a.disk.example/d/key1";
        // setClass targets the activity directly and skips intent resolution.
        Activity page = Robolectric.buildActivity(PublicPageActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(RuntimeEnvironment.getApplication(), PublicPageActivity.class)).setup().get();
        WebView web = page.findViewById(R.id.public_page_web_view);

        ((PublicPageCallbacks) shadowOf(web).getJavascriptInterface("nativeApi")).requestAuthUrl(link);

        // the sign-in's session URL for the track the sign-in stand-in issued for her
        FilesScreenTest.waitFor(() -> shadowOf(web).getLastLoadedUrl().contains("/auth/session?track_id="));
        // The loaded URL doubles as the failure message, so a failed run shows what was actually
        // loaded.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("/auth/session?track_id="));
    }

    @Test
    public void saveToDiskSignsTheSignedInUserIntoThePageWithHerSession() throws Exception {
        SignedInStartTest.signIn();
        String link = "https://a.disk.example/d/key1";
        Activity page = Robolectric.buildActivity(PublicPageActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(RuntimeEnvironment.getApplication(), PublicPageActivity.class)).setup().get();
        WebView web = page.findViewById(R.id.public_page_web_view);

        // the page's answer to its "save to Disk" (its script calls the app back)
        ((PublicPageCallbacks) shadowOf(web).getJavascriptInterface("nativeApi")).requestAuthorization(link, false);

        // String.valueOf guards the wait, since nothing may have been evaluated yet and the value
        // would be null.
        FilesScreenTest.waitFor(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("setAuthState"));
        // The page's script is told that authorization succeeded.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript(), shadowOf(web).getLastEvaluatedJavascript().contains("setAuthState('OK')"));
        // the sign-in's session cookie for her, kept for the page, from the stand-in on this machine
        String cookie = CookieManager.getInstance().getCookie("127.0.0.1");
        assertEquals(cookie, 42, StartTest.signIn.session(cookie.replaceFirst("^Session_id=", "")).uid);
        assertEquals(Collections.singleton("127.0.0.1"), new HashSet<>(StartTest.hosts));
    }

    /** Signed in, the public link the file store gives the Disk's path when it publishes it. */
    private static String publish(String path) throws Exception {
        // signIn returns the app component, and its credentials manager supplies the OAuth token
        // for the publish request.
        AppComponent app = SignedInStartTest.signIn();
        // The path gets "?publish" appended; redirects are turned off so the 302 answer is read
        // here instead of being followed.
        HttpURLConnection publish = (HttpURLConnection) new URL(StartTest.fileStore.webdavUrl() + path + "?publish").openConnection();
        publish.setInstanceFollowRedirects(false);
        publish.setRequestMethod("POST");
        publish.setRequestProperty("Authorization", "OAuth "
                + app.getCredentialsManager().refreshToken(null, app.getCredentialsManager().getActiveCredentials()));
        // The public link is the Location header of the 302 answer.
        assertEquals(302, publish.getResponseCode());
        return publish.getHeaderField("Location");
    }

    /** The link's public page once its script has reported the resource (the page's calls come through the web view). */
    private static PublicPageActivity page(String link, String kind, String title) throws Exception {
        // Opens the link and reports the resource as the page script would. The JSON is built by
        // joining strings, so kind and title must not contain quotes.
        PublicPageActivity page = Robolectric.buildActivity(PublicPageActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(RuntimeEnvironment.getApplication(), PublicPageActivity.class)).setup().get();
        ((PublicPageCallbacks) shadowOf((WebView) page.findViewById(R.id.public_page_web_view)).getJavascriptInterface("nativeApi"))
                .renderActionBar("{\"type\":\"main\",\"kind\":\"" + kind + "\",\"title\":\"" + title + "\"}");
        // The toolbar menu fills only after renderActionBar is handled, so a non-empty menu means
        // the page is ready.
        FilesScreenTest.waitFor(() -> ((Toolbar) page.findViewById(R.id.toolbar_dark)).getMenu().size() > 0);
        return page;
    }

    /** The page's "download" into the device folder the picker offers first ("save here"), file by file; answers that folder. */
    private static File download(PublicPageActivity page, boolean folder) throws Exception {
        // External storage is mounted and both storage permissions are granted before the download
        // is requested.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ((Toolbar) page.findViewById(R.id.toolbar_dark)).getMenu().performIdentifierAction(R.string.public_menu_download, 0);
        // For a folder the app first asks how to download it; the negative button picks file by
        // file, while the archive test below presses the positive one.
        if (folder) {
            FilesScreenTest.waitFor(() -> ShadowDialog.getLatestDialog() != null);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        }
        // The page starts the folder picker for a result, and the download waits for that result.
        FilesScreenTest.waitFor(() -> shadowOf(page).peekNextStartedActivityForResult() != null);
        Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
        // The picker intent is opened as FileManagerActivity2; pressing its enabled upload button
        // confirms the folder it shows first.
        FileManagerActivity2 manager = Robolectric.buildActivity(FileManagerActivity2.class, picker).setup().get();
        FilesScreenTest.waitFor(() -> manager.findViewById(R.id.btn_upload).isEnabled());
        manager.findViewById(R.id.btn_upload).performClick();
        // The picker's result goes back to the page, and that result is what starts the download.
        shadowOf(page).receiveResult(picker, shadowOf(manager).getResultCode(), shadowOf(manager).getResultIntent());
        // EXTRA_SELECTED_DIR holds the device folder that was chosen.
        return new File(shadowOf(manager).getResultIntent().getStringExtra("EXTRA_SELECTED_DIR"));
    }

    @Test
    public void downloadSavesAPublishedFileOnTheDevice() throws Exception {
        // A file of three bytes at the file store's disk root, which publish reaches as
        // /disk/plan.txt.
        Files.write(StartTest.fileStore.disk().resolve("plan.txt"), new byte[]{1, 2, 3});

        // The file is saved under its own name inside the chosen folder.
        File saved = new File(download(page(publish("/disk/plan.txt"), "file", "plan.txt"), false), "plan.txt");

        // The download finishes asynchronously, so the test waits for the file to appear before
        // reading it.
        FilesScreenTest.waitFor(saved::exists);
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void downloadSavesAPublishedFolderFileByFileOnTheDevice() throws Exception {
        // Docs holds plan.txt (resolveSibling of Docs/Sub) and the subfolder Sub, which holds
        // deep.txt; this checks that both levels are kept.
        Path docs = Files.createDirectories(StartTest.fileStore.disk().resolve("Docs/Sub"));
        Files.write(docs.resolveSibling("plan.txt"), new byte[]{1, 2, 3});
        Files.write(docs.resolve("deep.txt"), new byte[]{4});

        // The folder is saved under its own name, Docs, inside the chosen folder.
        File saved = new File(download(page(publish("/disk/Docs"), "dir", "Docs"), true), "Docs");

        // Both files, including the nested Sub/deep.txt, must arrive before their bytes are
        // compared.
        FilesScreenTest.waitFor(() -> new File(saved, "plan.txt").exists() && new File(saved, "Sub/deep.txt").exists());
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(saved.toPath().resolve("plan.txt")));
        assertArrayEquals(new byte[]{4}, Files.readAllBytes(saved.toPath().resolve("Sub/deep.txt")));
    }

    @Test
    public void aFolderArchiveTheStoreDoesNotGiveEndsWithTheErrorToast() throws Exception {
        // A published folder with one file, downloaded as a single archive this time.
        Files.write(Files.createDirectories(StartTest.fileStore.disk().resolve("Zip")).resolve("plan.txt"), new byte[]{1, 2, 3});
        PublicPageActivity page = page(publish("/disk/Zip"), "dir", "Zip");
        // The same storage setup that download uses, done here by hand because this test stops at
        // the choice dialog.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        // "download" as one archive: the file store gives no archive of a folder, and says so
        ((Toolbar) page.findViewById(R.id.toolbar_dark)).getMenu().performIdentifierAction(R.string.public_menu_download, 0);
        FilesScreenTest.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();

        // The error arrives asynchronously as a toast.
        FilesScreenTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(page.getString(R.string.disk_downloading_error_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void publishedVideoShowsItsActionsAndPlaysInThePlayer() throws Exception {
        Path videos = Files.createDirectories(StartTest.fileStore.disk().resolve("Videos"));
        Files.write(videos.resolve("clip.mp4"), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        String link = publish("/disk/Videos/clip.mp4");

        PublicPageActivity page = page(link, "file", "clip.mp4");
        // The page helper must not change which URL the web view loaded.
        assertEquals(link, shadowOf((android.webkit.WebView) page.findViewById(R.id.public_page_web_view)).getLastLoadedUrl());
        PublicPageCallbacks script = (PublicPageCallbacks) shadowOf((android.webkit.WebView) page.findViewById(R.id.public_page_web_view))
                .getJavascriptInterface("nativeApi");
        Toolbar bar = page.findViewById(R.id.toolbar_dark);
        assertEquals("clip.mp4", bar.getTitle().toString());
        Menu actions = bar.getMenu();
        // Three actions, in this order: save, download and file info.
        assertEquals(3, actions.size());
        assertEquals(page.getString(R.string.public_menu_save_to_disk), actions.getItem(0).getTitle().toString());
        assertEquals(page.getString(R.string.public_menu_download), actions.getItem(1).getTitle().toString());
        assertEquals(page.getString(R.string.public_menu_file_info), actions.getItem(2).getTitle().toString());

        // The script's play request starts the player from the application context, so the started
        // activity is read from the application's shadow.
        script.playVideo(link);
        FilesScreenTest.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        Activity player = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup().get();
        // The VideoView is the first child of the video_viewer container.
        VideoView video = (VideoView) ((android.view.ViewGroup) player.findViewById(R.id.video_viewer)).getChildAt(0);
        // the one stream the file store lists for the public video
        FilesScreenTest.waitFor(() -> video.isPlaying());
        // The player plays the public link itself.
        assertEquals(link, shadowOf(video).getVideoPath());
        assertTrue(video.isPlaying());
        // While playing, the pause control is shown.
        assertTrue(player.findViewById(R.id.pauseButton).isShown());
    }
}
