package ru.yandex.blackwolf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.time.Duration;

import ru.yandex.blackwolf.feed.viewer.FeedViewerRequest;
import ru.yandex.blackwolf.viewer.ui.ViewerActivity;
import ru.yandex.blackwolf.widget.CheckableRecyclerView;

/**
 * The feed tab fills from the feed's data-sync database on the file store: a content block of the Camera folder
 * shows its date, header and photos, and a tap on a photo opens the viewer on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTest.Start.class, shadows = SignedInStartTest.SyncStatusShadow.class)
public class FeedTabTest {

    private static String token;

    private static String rest(String method, String path, String body, String ifMatch) throws Exception {
        HttpURLConnection request = (HttpURLConnection) new URL(StartTest.fileStore.restUrl() + path).openConnection();
        request.setRequestMethod(method);
        request.setRequestProperty("Authorization", "OAuth " + token);
        if (ifMatch != null) request.setRequestProperty("If-Match", ifMatch);
        if (body != null) {
            request.setDoOutput(true);
            try (OutputStream out = request.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        return new String(request.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static String field(String id, String type, Object value) {
        return "{\"change_type\":\"set\",\"field_id\":\"" + id + "\",\"value\":{\"type\":\"" + type + "\",\"" + type + "\":"
                + (value instanceof String ? "\"" + value + "\"" : value) + "}}";
    }

    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void contentBlockShowsItsPhotosAndATapOpensTheViewer() throws Exception {
        AppComponent app = SignedInStartTest.signIn();
        token = app.getCredentialsManager().refreshToken(null, app.getCredentialsManager().getActiveCredentials());
        Path camera = Files.createDirectories(StartTest.fileStore.disk().resolve("Camera"));
        // b.jpg a minute after a.jpg: the block lists the newer first
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            Files.write(camera.resolve(name), new byte[]{1, 2, 3});
            Files.setLastModifiedTime(camera.resolve(name), FileTime.fromMillis(name.equals("a.jpg") ? 1_600_000_000_000L : 1_600_000_060_000L));
        }
        // Another client of the account puts the block into the feed's database.
        String folder = new JSONObject(rest("GET", "v1/disk/resources?path=disk%3A%2FCamera", null, null)).getString("resource_id");
        String database = "v1/data/app/databases/.ext.lenta@lenta_blocks";
        String from = "2020-09-13T12:26:40.000000+00:00";
        String till = "2020-09-13T12:27:40.000000+00:00";
        rest("PUT", database, null, null);
        rest("POST", database + "/deltas", "{\"delta_id\":\"d1\",\"changes\":[{\"change_type\":\"insert\",\"collection_id\":\"index\","
                + "\"record_id\":\"b1\",\"changes\":[" + String.join(",", field("type", "string", "content_block"),
                field("folder_id", "string", folder), field("media_type", "string", "image"), field("modifier_uid", "string", "42"),
                field("files_count", "integer", 2), field("order", "integer", 1), field("mtime", "datetime", till),
                field("mfrom", "datetime", from), field("mtill", "datetime", till)) + "]}]}", "0");

        MainActivity main = SignedInStartTest.launchHome();
        main.onWindowFocusChanged(true);
        idle(60);
        // The Files tab lists the root (the block's folder among it); back on the feed, the block is shown.
        BottomNavigationView tabs = main.findViewById(R.id.bottom_navigation);
        tabs.setSelectedItemId(R.id.files);
        idle(20);
        tabs.setSelectedItemId(R.id.feed);
        idle(10);
        RecyclerView feed = find(main.getWindow().getDecorView());
        feed.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        feed.layout(0, 0, 1080, 1600);
        // date, block header, the two photos
        assertEquals(4, feed.getAdapter().getItemCount());
        assertEquals(4, feed.getChildCount());

        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the start's own screens
        }
        feed.getChildAt(3).performClick();
        idle(10);
        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ViewerActivity.class.getName(), viewer.getComponent().getClassName());
        FeedViewerRequest request = viewer.getParcelableExtra("viewer_request");
        assertEquals("/disk/Camera/a.jpg", request.getPath());
    }

    private static RecyclerView find(View view) {
        if (view instanceof CheckableRecyclerView && view.isShown()) return (RecyclerView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
