package ru.yandex.blackwolf.publicpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;
import androidx.test.core.app.ApplicationProvider;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.yandex.blackwolf.AppComponent;
import ru.yandex.blackwolf.FilesScreenTest;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.SignedInStartTest;
import ru.yandex.blackwolf.StartTest;
import ru.yandex.blackwolf.video.VideoPlayerActivity;

/**
 * The public page of a video the file store published: the page loads the link; once the page reports its file, the
 * bar shows the file's name and its actions; the page's play button opens the app's player, which plays the public
 * stream with its controls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTest.Start.class, shadows = SignedInStartTest.SyncStatusShadow.class)
public class PublicPageTest {

    @Test
    public void aPublicLinkOpensInThePublicPage() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://a.disk.example/d/key1")).addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(PublicPageActivity.class.getName(), ApplicationProvider.getApplicationContext().getPackageManager()
                .resolveActivity(view, 0).activityInfo.name);

        PublicPageActivity page = Robolectric.buildActivity(PublicPageActivity.class, view).setup().get();

        assertEquals("https://a.disk.example/d/key1", shadowOf((WebView) page.findViewById(R.id.public_page_web_view)).getLastLoadedUrl());
    }

    @Test
    public void aSignedInUsersSignInFromThePageLoadsHerSessionUrl() throws Exception {
        SignedInStartTest.signIn();
        String link = "https://a.disk.example/d/key1";
        Activity page = Robolectric.buildActivity(PublicPageActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(RuntimeEnvironment.getApplication(), PublicPageActivity.class)).setup().get();
        WebView web = page.findViewById(R.id.public_page_web_view);

        ((PublicPageCallbacks) shadowOf(web).getJavascriptInterface("nativeApi")).requestAuthUrl(link);

        // the sign-in's session URL for the track the sign-in stand-in issued for her
        FilesScreenTest.waitFor(() -> shadowOf(web).getLastLoadedUrl().contains("/auth/session?track_id="));
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("/auth/session?track_id="));
    }

    @Test
    public void publishedVideoShowsItsActionsAndPlaysInThePlayer() throws Exception {
        AppComponent app = SignedInStartTest.signIn();
        Path videos = Files.createDirectories(StartTest.fileStore.disk().resolve("Videos"));
        Files.write(videos.resolve("clip.mp4"), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        HttpURLConnection publish = (HttpURLConnection) new URL(StartTest.fileStore.webdavUrl() + "/disk/Videos/clip.mp4?publish").openConnection();
        publish.setInstanceFollowRedirects(false);
        publish.setRequestMethod("POST");
        publish.setRequestProperty("Authorization", "OAuth "
                + app.getCredentialsManager().refreshToken(null, app.getCredentialsManager().getActiveCredentials()));
        assertEquals(302, publish.getResponseCode());
        String link = publish.getHeaderField("Location");

        Activity page = Robolectric.buildActivity(PublicPageActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(RuntimeEnvironment.getApplication(), PublicPageActivity.class)).setup().get();
        assertEquals(link, shadowOf((android.webkit.WebView) page.findViewById(R.id.public_page_web_view)).getLastLoadedUrl());
        // the page's calls, as its script makes them through the web view
        PublicPageCallbacks script = (PublicPageCallbacks) shadowOf((android.webkit.WebView) page.findViewById(R.id.public_page_web_view))
                .getJavascriptInterface("nativeApi");
        script.renderActionBar("{\"type\":\"main\",\"kind\":\"file\",\"title\":\"clip.mp4\"}");
        FilesScreenTest.waitFor(() -> ((Toolbar) page.findViewById(R.id.toolbar_dark)).getMenu().size() > 0);
        Toolbar bar = page.findViewById(R.id.toolbar_dark);
        assertEquals("clip.mp4", bar.getTitle().toString());
        Menu actions = bar.getMenu();
        assertEquals(3, actions.size());
        assertEquals(page.getString(R.string.public_menu_save_to_disk), actions.getItem(0).getTitle().toString());
        assertEquals(page.getString(R.string.public_menu_download), actions.getItem(1).getTitle().toString());
        assertEquals(page.getString(R.string.public_menu_file_info), actions.getItem(2).getTitle().toString());

        script.playVideo(link);
        FilesScreenTest.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        Activity player = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup().get();
        VideoView video = (VideoView) ((android.view.ViewGroup) player.findViewById(R.id.video_viewer)).getChildAt(0);
        // the one stream the file store lists for the public video
        FilesScreenTest.waitFor(() -> video.isPlaying());
        assertEquals(link, shadowOf(video).getVideoPath());
        assertTrue(video.isPlaying());
        assertTrue(player.findViewById(R.id.pauseButton).isShown());
    }
}
