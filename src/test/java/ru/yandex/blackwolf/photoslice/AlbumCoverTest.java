/*
 * Runs end to end against the test file store. Twelve photos and a feed block record are put on
 * the store through its REST API. The main screen then shows the feed, the block's screen opens,
 * two photos are selected and an album is created from them. On the album screen, the cover picker
 * sets the second photo as the cover. There is no condition to poll between steps, so fixed idle
 * rounds let UI and network work finish. The result is read back from the store with a PATCH of an
 * empty body, whose reply holds the album's items and cover.
 */
package ru.yandex.blackwolf.photoslice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static ru.yandex.blackwolf.gallery.ServerAlbumsTest.field;
import static ru.yandex.blackwolf.gallery.ServerAlbumsTest.rest;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.time.Duration;

import ru.yandex.blackwolf.AppComponent;
import ru.yandex.blackwolf.MainActivity;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.commonactions.RunningActions;
import ru.yandex.blackwolf.SignedInStartTest;
import ru.yandex.blackwolf.StartTest;
import ru.yandex.blackwolf.feed.FeedBlockActivity;
import ru.yandex.blackwolf.ui.AlbumActivity;
import ru.yandex.blackwolf.widget.CheckableRecyclerView;

/**
 * The album screen's cover picker: the album made of two photos of a feed block gets its second photo as cover on the
 * file store once the user picks it and is done.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTest.Start.class, shadows = SignedInStartTest.SyncStatusShadow.class)
public class AlbumCoverTest {

    /**
     * Each round sleeps 100 ms and advances the main looper's clock by 100 ms, so both background
     * work and delayed UI posts get time.
     */
    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Forces a 1080 by 1600 pixel layout so a RecyclerView creates and positions its child cells
     * before they are clicked.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1600);
    }

    /**
     * Depth-first search for the first shown view of the given type; returns null if there is
     * none. The cast expects the type to be a RecyclerView subclass.
     */
    private static RecyclerView list(View view, Class<?> type) {
        if (type.isInstance(view) && view.isShown()) return (RecyclerView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Pops the next activity intent recorded by the shadow application, or null when none is left.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Before
    @After
    public void forgetRunningActions() throws ReflectiveOperationException {
        RunningActions.forget();
    }

    @Test
    public void pickedCoverReachesTheStore() throws Exception {
        AppComponent app = SignedInStartTest.signIn();
        String token = app.getCredentialsManager().refreshToken(null, app.getCredentialsManager().getActiveCredentials());
        // A feed block of the Camera folder's twelve photos, a minute apart: the feed shows a few, the last cell opens all.
        Path camera = Files.createDirectories(StartTest.fileStore.disk().resolve("Camera"));
        for (int i = 0; i < 12; i++) {
            // Files p10 to p21, each with distinct three-byte content.
            Files.write(camera.resolve("p" + (10 + i) + ".jpg"), new byte[]{1, 2, (byte) i});
            // Times run 60,000 ms apart from 1,600,000,000,000 ms (2020-09-13T12:26:40Z). For i =
            // 11 that is 660,000 ms later, 12:37:40, which matches the block's mfrom and mtill.
            Files.setLastModifiedTime(camera.resolve("p" + (10 + i) + ".jpg"), FileTime.fromMillis(1_600_000_000_000L + i * 60_000L));
        }
        // The block refers to the Camera folder by its resource id, not by its path.
        String folder = new JSONObject(rest(token, "GET", "v1/disk/resources?path=disk%3A%2FCamera", null, null)).getString("resource_id");
        String database = "v1/data/app/databases/.ext.lenta@lenta_blocks";
        // The database is created first, so the delta below has somewhere to go.
        rest(token, "PUT", database, null, null);
        // Inserts record b1 into the index collection; files_count is 12, matching the photos
        // written above.
        rest(token, "POST", database + "/deltas", "{\"delta_id\":\"d1\",\"changes\":[{\"change_type\":\"insert\",\"collection_id\":\"index\","
                + "\"record_id\":\"b1\",\"changes\":[" + String.join(",", field("type", "string", "content_block"),
                field("folder_id", "string", folder), field("media_type", "string", "image"), field("modifier_uid", "string", "42"),
                field("files_count", "integer", 12), field("order", "integer", 1), field("mtime", "datetime", "2020-09-13T12:37:40.000000+00:00"),
                field("mfrom", "datetime", "2020-09-13T12:26:40.000000+00:00"), field("mtill", "datetime", "2020-09-13T12:37:40.000000+00:00"))
                + "]}]}", "0");
        MainActivity main = SignedInStartTest.launchHome();
        main.onWindowFocusChanged(true);
        idle(60);
        BottomNavigationView tabs = main.findViewById(R.id.bottom_navigation);
        tabs.setSelectedItemId(R.id.files);
        idle(20);
        tabs.setSelectedItemId(R.id.feed);
        idle(10);
        RecyclerView feed = list(main.getWindow().getDecorView(), CheckableRecyclerView.class);
        layout(feed);
        // Drains the activities started during launch so the next next() returns the intent opened
        // by the feed click.
        while (next() != null) {
            // the start's own screens
        }
        // The last laid-out cell of the feed is the one that opens the whole block.
        feed.getChildAt(feed.getChildCount() - 1).performClick();
        idle(5);
        // Robolectric does not start activities itself, so the block screen is built from the
        // recorded intent.
        FeedBlockActivity block = Robolectric.buildActivity(FeedBlockActivity.class, next()).setup().get();
        block.onWindowFocusChanged(true);
        idle(20);
        RecyclerView photos = block.findViewById(R.id.fragment);
        layout(photos);
        // A long click on the first photo starts selection; the list is laid out again before the
        // second photo is clicked so its cell is in place.
        photos.getLayoutManager().getChildAt(0).performLongClick();
        idle(3);
        layout(photos);
        photos.getLayoutManager().getChildAt(1).performClick();
        idle(3);
        // The action mode is read from the delegate's mActionMode field by reflection, so the
        // create-album menu item can be run on the two selected photos.
        java.lang.reflect.Field mode = block.getDelegate().getClass().getDeclaredField("mActionMode");
        mode.setAccessible(true);
        ((ActionMode) mode.get(block.getDelegate())).getMenu().performIdentifierAction(R.id.create_album_for_two_items, 0);
        idle(30);
        Intent opened = next();
        // The album id is the last path segment of the slice URL.
        String id = ((Slice) Parcels.unwrap(opened.getParcelableExtra("album"))).getUrl().replaceAll(".*/", "");

        // The album screen's change opens the cover picker; the user picks the second photo and is done.
        AlbumActivity screen = Robolectric.buildActivity(AlbumActivity.class, opened).setup().get();
        screen.onWindowFocusChanged(true);
        idle(20);
        screen.findViewById(R.id.change).performClick();
        idle(10);
        RecyclerView covers = screen.findViewById(R.id.list);
        // Laid out, idled and laid out again so the picker's cells exist and are bound before the
        // second one is clicked.
        layout(covers);
        idle(3);
        layout(covers);
        covers.getChildAt(1).performClick();
        idle(10);
        screen.findViewById(R.id.done).performClick();
        idle(30);
        // A PATCH with an empty JSON body changes nothing and returns the album as the store now
        // holds it.
        JSONObject album = new JSONObject(new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(StartTest.fileStore.restUrl() + "v1/disk/photoalbums/" + id).header("Authorization", "OAuth " + token)
                .patch(okhttp3.RequestBody.create(null, "{}")).build()).execute().body().string());
        // The cover's path must equal the album's second item, the photo picked at position 1.
        assertEquals(album.getJSONArray("items").getString(1), album.getJSONObject("cover").getString("path"));
    }
}
