package ru.yandex.blackwolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;

import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import net.ypresto.recyclerview.absolutelayoutmanager.AbsoluteLayoutManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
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
import java.util.Arrays;

import ru.yandex.blackwolf.feed.FeedBlock;
import ru.yandex.blackwolf.feed.FeedBlockActivity;
import ru.yandex.blackwolf.feed.list.blocks.content.ItemsBlockViewHolder;
import ru.yandex.blackwolf.feed.viewer.FeedViewerRequest;
import ru.yandex.blackwolf.photoslice.Slice;
import ru.yandex.blackwolf.ui.AlbumActivity;
import ru.yandex.blackwolf.util.CursorRow;
import ru.yandex.blackwolf.viewer.ui.ViewerActivity;
import ru.yandex.blackwolf.widget.CheckableRecyclerView;

/**
 * The feed tab fills from the feed's data-sync database on the file store: a content block of the Camera folder
 * shows its date, header and photos, and a tap on a photo opens the viewer on it (in a root folder's block too); two
 * photos selected in the whole block make an album, whose screen renames and shares it; a block's menu deletes it from
 * the feed and from the store; an upload's block shows on the feed, at once on the first pull when the feed was open;
 * the new feed (experiment new_feed) shows an image block's photos as media tiles; a past day's photos come as a photo
 * selection, whose screen opens in its grid, switches to a list and back, and reports the visit; a long press on one of
 * its photos starts a selection that takes the screen's all-photos button off its list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTest.Start.class, shadows = SignedInStartTest.SyncStatusShadow.class)
public class FeedTabTest {

    private static String token;

    static String rest(String method, String path, String body, String ifMatch) throws Exception {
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

    /**
     * Alice signed in, the Camera folder holding the photos (a minute apart, in the given order), and the feed showing the
     * content blocks (b1, b2, ... of that folder) another client of the account put into the feed's database.
     */
    static RecyclerView feedWithBlocks(int blocks, String... names) throws Exception {
        AppComponent app = SignedInStartTest.signIn();
        token = app.getCredentialsManager().refreshToken(null, app.getCredentialsManager().getActiveCredentials());
        Path camera = Files.createDirectories(StartTest.fileStore.disk().resolve("Camera"));
        for (int i = 0; i < names.length; i++) {
            Files.write(camera.resolve(names[i]), new byte[]{1, 2, (byte) i});
            Files.setLastModifiedTime(camera.resolve(names[i]), FileTime.fromMillis(1_600_000_000_000L + i * 60_000L));
        }
        String folder = new JSONObject(rest("GET", "v1/disk/resources?path=disk%3A%2FCamera", null, null)).getString("resource_id");
        String database = "v1/data/app/databases/.ext.lenta@lenta_blocks";
        String from = "2020-09-13T12:26:40.000000+00:00";
        String till = String.format("2020-09-13T%02d:%02d:40.000000+00:00", 12 + (26 + names.length - 1) / 60, (26 + names.length - 1) % 60);
        rest("PUT", database, null, null);
        for (int block = 1; block <= blocks; block++) {
            rest("POST", database + "/deltas", "{\"delta_id\":\"d" + block + "\",\"changes\":[{\"change_type\":\"insert\",\"collection_id\":\"index\","
                    + "\"record_id\":\"b" + block + "\",\"changes\":[" + String.join(",", field("type", "string", "content_block"),
                    field("folder_id", "string", folder), field("media_type", "string", "image"), field("modifier_uid", "string", "42"),
                    field("files_count", "integer", names.length), field("order", "integer", block), field("mtime", "datetime", till),
                    field("mfrom", "datetime", from), field("mtill", "datetime", till)) + "]}]}", String.valueOf(block - 1));
        }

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
        layout(feed);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the start's own screens
        }
        return feed;
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1600);
    }

    @Test
    public void contentBlockShowsItsPhotosAndATapOpensTheViewer() throws Exception {
        // b.jpg a minute after a.jpg: the block lists the newer first
        RecyclerView feed = feedWithBlocks(1, "a.jpg", "b.jpg");
        // date, block header, the two photos
        assertEquals(4, feed.getAdapter().getItemCount());
        assertEquals(4, feed.getChildCount());

        feed.getChildAt(3).performClick();
        idle(10);
        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ViewerActivity.class.getName(), viewer.getComponent().getClassName());
        FeedViewerRequest request = viewer.getParcelableExtra("viewer_request");
        assertEquals("/disk/Camera/a.jpg", request.getPath());

        // The viewer shows it among the block's photos, with its actions.
        Activity opened = Robolectric.buildActivity(ViewerActivity.class, viewer).setup().get();
        opened.onWindowFocusChanged(true);
        for (int i = 0; i < 600 && (ViewersTest.presenter(opened).getViewerItems().getValue() == null
                || ViewersTest.paths(opened).size() < 2 || ViewersTest.presenter(opened).getCurrentPosition() != 1); i++) {
            idle(1);
        }
        assertEquals(Arrays.asList("/disk/Camera/b.jpg", "/disk/Camera/a.jpg"), ViewersTest.paths(opened));
        assertEquals(1, ViewersTest.presenter(opened).getCurrentPosition());
        for (int action : new int[]{R.id.action_share, R.id.action_delete, R.id.action_information}) {
            assertTrue(opened.findViewById(action).isShown());
        }
    }

    @Test
    public void twoPhotosOfTheBlockMakeAnAlbumThatIsRenamedAndShared() throws Exception {
        String[] names = new String[12];
        for (int i = 0; i < names.length; i++) {
            names[i] = "p" + (10 + i) + ".jpg";
        }
        RecyclerView feed = feedWithBlocks(1, names);
        // The feed shows a few of the block's photos, the last cell opens the whole block.
        feed.getChildAt(feed.getChildCount() - 1).performClick();
        idle(5);
        FeedBlockActivity block = Robolectric.buildActivity(FeedBlockActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        block.onWindowFocusChanged(true);
        idle(20);
        RecyclerView photos = block.findViewById(R.id.fragment);
        layout(photos);
        photos.getLayoutManager().getChildAt(0).performLongClick();
        idle(3);
        layout(photos);
        photos.getLayoutManager().getChildAt(1).performClick();
        idle(3);
        // The selection's action mode offers the album; the store makes it of the two photos.
        ((ActionMode) field(block.getDelegate(), "mActionMode")).getMenu().performIdentifierAction(R.id.create_album_for_two_items, 0);
        idle(30);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), opened.getComponent().getClassName());
        Slice album = Parcels.unwrap(opened.getParcelableExtra("album"));
        String id = album.getUrl().substring(album.getUrl().lastIndexOf('/') + 1);
        JSONArray items = new JSONObject(rest("GET", "v1/disk/photoalbums/" + id + "/items", null, null)).getJSONArray("items");
        assertEquals(2, items.length());

        // The album screen opens on it: the user names it and is done; its link goes to the share chooser.
        AlbumActivity screen = Robolectric.buildActivity(AlbumActivity.class, opened).setup().get();
        screen.onWindowFocusChanged(true);
        idle(20);
        assertEquals(album.getTitle(), ((EditText) screen.findViewById(R.id.title)).getText().toString());
        ((EditText) screen.findViewById(R.id.title)).setText("Trip");
        screen.findViewById(R.id.done).performClick();
        idle(30);
        // (an empty change reads the store's album back)
        okhttp3.Request read = new okhttp3.Request.Builder().url(StartTest.fileStore.restUrl() + "v1/disk/photoalbums/" + id)
                .header("Authorization", "OAuth " + token).patch(okhttp3.RequestBody.create(null, "{}")).build();
        assertEquals("Trip", new JSONObject(new okhttp3.OkHttpClient().newCall(read).execute().body().string()).getString("title"));
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(album.getUrl(), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void blockDeletedFromItsMenuLeavesTheFeedAndTheStore() throws Exception {
        // two blocks: date, header and two photos each
        RecyclerView feed = feedWithBlocks(2, "a.jpg", "b.jpg");
        assertEquals(8, feed.getAdapter().getItemCount());
        // The first block's menu (on its date row) deletes it: at once in the feed, on the store when its undo has passed.
        feed.getChildAt(0).findViewById(R.id.button_ctx_menu).performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(R.id.delete_feed_block_action, ((MenuItem) menu.getAdapter().getItem(0)).getItemId());
        menu.performItemClick(null, 0, 0);
        String database = "v1/data/app/databases/.ext.lenta@lenta_blocks/snapshot";
        for (int i = 0; i < 600 && (feed.getAdapter().getItemCount() != 4
                || new JSONObject(rest("GET", database, null, null)).getInt("records_count") != 1); i++) {
            idle(1);
            layout(feed);
        }
        assertEquals(4, feed.getAdapter().getItemCount());
        JSONArray left = new JSONObject(rest("GET", database, null, null)).getJSONObject("records").getJSONArray("items");
        assertEquals(1, left.length());
        assertEquals("b1", left.getJSONObject(0).getString("record_id"));
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        for (Class<?> type = owner.getClass(); ; type = type.getSuperclass()) {
            try {
                java.lang.reflect.Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                if (type.getSuperclass() == null) throw e;
            }
        }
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

    /** Photos (small pictures, JPEG or by name PNG) shared from another app (beach.jpg and sunset.jpg unless named), saved to the Disk. */
    private static void sharePhotos(String... names) throws Exception {
        names = names.length > 0 ? names : new String[]{"beach.jpg", "sunset.jpg"};
        java.util.ArrayList<android.net.Uri> photos = new java.util.ArrayList<>();
        for (String name : names) {
            java.io.File photo = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(8, 6, android.graphics.Bitmap.Config.ARGB_8888);
            picture.eraseColor(name.hashCode() | 0xFF000000);
            try (OutputStream out = Files.newOutputStream(photo.toPath())) {
                picture.compress(name.endsWith(".png") ? android.graphics.Bitmap.CompressFormat.PNG : android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
            }
            photos.add(android.net.Uri.fromFile(photo));
        }
        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/jpeg").putParcelableArrayListExtra(Intent.EXTRA_STREAM, photos);
        Activity put = Robolectric.buildActivity(ru.yandex.blackwolf.ui.PutToDiskActivity.class, send).setup().get();
        idle(3);
        put.findViewById(R.id.btn_upload).performClick();
        Path disk = StartTest.fileStore.disk();
        for (int i = 0; i < 600 && !Arrays.stream(names).allMatch(name -> Files.exists(disk.resolve(name))); i++) {
            idle(1);
        }
    }

    /** The files count in the header of the block the feed shows, once one shows (null if none does). */
    private static String blockFiles(MainActivity main) throws Exception {
        android.widget.TextView files = null;
        for (int i = 0; i < 600 && files == null; i++) {
            idle(1);
            RecyclerView feed = find(main.getWindow().getDecorView());
            if (feed != null) layout(feed);
            files = feed == null ? null : feed.findViewById(R.id.files);
        }
        return files == null ? null : files.getText().toString();
    }

    @Test
    public void photosANewUserUploadsShowAsABlockOnTheFeedTab() throws Exception {
        SignedInStartTest.signIn();
        sharePhotos();

        // The home screen opens on the feed: the upload's block shows its header, of two photos.
        MainActivity main = SignedInStartTest.launchHome();
        main.onWindowFocusChanged(true);
        assertEquals("2 photos", blockFiles(main));
    }

    @Test
    public void photoOfARootFolderBlockOpensTheViewer() throws Exception {
        // the shared photos are saved at the root, so their block's folder is the root
        SignedInStartTest.signIn();
        sharePhotos();
        MainActivity main = SignedInStartTest.launchHome();
        main.onWindowFocusChanged(true);
        assertEquals("2 photos", blockFiles(main));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the start's own screens
        }
        find(main.getWindow().getDecorView()).getChildAt(3).performClick();
        Intent viewer = null;
        for (int i = 0; i < 600 && viewer == null; i++) {
            idle(1);
            viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(ViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // on the block's two photos
        Activity opened = Robolectric.buildActivity(ViewerActivity.class, viewer).setup().get();
        opened.onWindowFocusChanged(true);
        for (int i = 0; i < 600 && (ViewersTest.presenter(opened).getViewerItems().getValue() == null
                || ViewersTest.paths(opened).size() < 2); i++) {
            idle(1);
        }
        assertEquals(2, ViewersTest.paths(opened).size());
    }

    @Test
    public void theNewFeedShowsAnImageBlocksPhotosAsMediaTiles() throws Exception {
        // This build's developer flags turn the new feed on, applied as the developer settings apply them (the start's
        // own fetch may have read the flags before this one was set).
        AppComponent app = SignedInStartTest.signIn();
        app.getDeveloperSettings().setExperimentFlag("new_feed", true);
        app.getSyncServiceLauncher().onRequest(new ru.yandex.blackwolf.experiments.ImmediatelyFetchExperimentsCommandRequest());
        for (int i = 0; i < 600 && !app.getExperiments().isEnabled("new_feed"); i++) {
            idle(1);
        }
        sharePhotos("beach.jpg", "sunset.png");
        MainActivity main = SignedInStartTest.launchHome();
        main.onWindowFocusChanged(true);
        // The new feed fetches the feed as it starts: the block's grid holds the two photos as media tiles, with their pictures
        // (each photo's own colour, waited for as the pictures load).
        java.util.Set<Integer> colours = new java.util.HashSet<>(Arrays.asList("beach.jpg".hashCode() | 0xFF000000, "sunset.png".hashCode() | 0xFF000000));
        RecyclerView tiles = null;
        for (int i = 0; i < 600 && (tiles == null || tiles.getChildCount() < 2 || !colours.equals(colours(tiles))); i++) {
            idle(1);
            RecyclerView feed = main.findViewById(R.id.list);
            if (feed != null) layout(feed);
            android.view.ViewGroup block = feed == null ? null : feed.findViewById(R.id.content);
            tiles = block == null ? null : (RecyclerView) block.getChildAt(0);
        }
        assertEquals(2, tiles.getChildCount());
        for (int i = 0; i < 2; i++) {
            assertTrue(tiles.getChildViewHolder(tiles.getChildAt(i)) instanceof ItemsBlockViewHolder.MediaViewHolder);
        }
        assertEquals(colours, colours(tiles));
    }

    /** The colours the tiles' pictures show (a tile without one adds none). */
    private static java.util.Set<Integer> colours(RecyclerView tiles) {
        java.util.Set<Integer> colours = new java.util.HashSet<>();
        for (int i = 0; i < tiles.getChildCount(); i++) {
            android.graphics.Bitmap picture = FilesScreenTest.bitmap(tiles.getChildAt(i), R.id.image);
            if (picture != null) colours.add(picture.getPixel(4, 3));
        }
        return colours;
    }

    /** The pictures the block screen's photo cells show. */
    private static int pictures(RecyclerView list) {
        int shown = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View cell = list.getChildAt(i);
            shown += cell.findViewById(R.id.file_icon) != null && FilesScreenTest.bitmap(cell, R.id.file_icon) != null ? 1 : 0;
        }
        return shown;
    }

    @Test
    public void aPastDaysPhotosShowAsASelectionWhoseScreenSwitchesFromItsGridToAList() throws Exception {
        AppComponent app = SignedInStartTest.signIn();
        // Two photos of Alice's own taken on a past day (their file times): the store makes their selection.
        Path photos = Files.createDirectories(StartTest.fileStore.disk().resolve("Photos"));
        for (int i = 0; i < 2; i++) {
            Files.write(photos.resolve(i + ".jpg"), FilesScreenTest.picture(android.graphics.Bitmap.CompressFormat.JPEG, i == 0 ? 0xFFFF0000 : 0xFF0000FF));
            Files.setLastModifiedTime(photos.resolve(i + ".jpg"), FileTime.fromMillis(1_600_000_000_000L + i * 60_000L));
        }
        MainActivity main = SignedInStartTest.launchHome();
        main.onWindowFocusChanged(true);
        // The feed shows it with its cover picture; a tap opens its screen.
        View cover = null;
        for (int i = 0; i < 600 && (cover == null || FilesScreenTest.bitmap((View) cover.getParent(), R.id.cover) == null); i++) {
            idle(1);
            RecyclerView feed = find(main.getWindow().getDecorView());
            if (feed != null) layout(feed);
            cover = feed == null ? null : feed.findViewById(R.id.cover);
        }
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the start's own screens
        }
        ((View) cover.getParent()).performClick();
        idle(5);
        FeedBlockActivity block = Robolectric.buildActivity(FeedBlockActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        block.onWindowFocusChanged(true);
        RecyclerView list = block.findViewById(R.id.fragment);
        for (int i = 0; i < 600 && (pictures(list) < 2 || StartTest.fileStore.visited().isEmpty()); i++) {
            idle(1);
            layout(list);
        }
        // Its grid shows both photos, and the store heard of the visit of that block.
        assertTrue(list.getLayoutManager() instanceof AbsoluteLayoutManager);
        assertEquals(2, pictures(list));
        try (CursorRow<FeedBlock> visited = app.getFeedBlockDao().blocksByRemoteId(StartTest.fileStore.visited().iterator().next())) {
            assertEquals("photo_selection_block", visited.getSingleOrNull().getType());
        }
        // Its menu shows it as a list, then as its grid again.
        block.findViewById(R.id.action_disable_wow_grid).performClick();
        idle(3);
        assertTrue(list.getLayoutManager() instanceof LinearLayoutManager);
        assertNull(block.findViewById(R.id.action_disable_wow_grid));
        block.findViewById(R.id.action_enable_wow_grid).performClick();
        idle(3);
        assertTrue(list.getLayoutManager() instanceof AbsoluteLayoutManager);
        // A long press on a photo starts a selection, which takes the footer row (the all-photos button) off the list.
        StringBuilder removed = new StringBuilder();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int start, int count) {
                removed.append(start).append('+').append(count);
            }
        });
        int rows = list.getAdapter().getItemCount();
        list.getChildAt(1).performLongClick();
        idle(3);
        assertEquals((rows - 1) + "+1", removed.toString());
    }

    @Test
    public void theFeedShowsNoAddButtonAndTheFilesTabShowsItsOwn() throws Exception {
        SignedInStartTest.signIn();
        MainActivity main = SignedInStartTest.launchHome();
        main.onWindowFocusChanged(true);
        for (int i = 0; i < 600 && !main.findViewById(R.id.empty).isShown(); i++) {
            idle(1);
        }
        // The feed offers no '+'; the Files tab's '+' shows with its image.
        com.google.android.material.floatingactionbutton.FloatingActionButton add = main.findViewById(R.id.fab_add);
        assertFalse(add.isShown());
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.files);
        for (int i = 0; i < 600 && !add.isShown(); i++) {
            idle(1);
        }
        assertTrue(add.isShown());
        assertNotNull(add.getDrawable());
    }

    @Test
    public void photosUploadedWhileTheFeedIsOpenShowOnTheFirstPullToRefresh() throws Exception {
        SignedInStartTest.signIn();
        MainActivity main = SignedInStartTest.launchHome();
        main.onWindowFocusChanged(true);
        for (int i = 0; i < 600 && !main.findViewById(R.id.empty).isShown(); i++) {
            idle(1);
        }
        sharePhotos();
        // the user pulls the feed down
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) field(main.findViewById(R.id.swipe_container),
                "mListener")).onRefresh();
        assertEquals("2 photos", blockFiles(main));
    }

    @Test
    public void anUploadAfterItsBlockWasDeletedMakesABlockOfItsOwn() throws Exception {
        AppComponent app = SignedInStartTest.signIn();
        token = app.getCredentialsManager().refreshToken(null, app.getCredentialsManager().getActiveCredentials());
        sharePhotos();
        MainActivity main = SignedInStartTest.launchHome();
        main.onWindowFocusChanged(true);
        assertEquals("2 photos", blockFiles(main));
        // The block's menu deletes it; once it has left the store, one more photo goes into the same folder.
        RecyclerView feed = find(main.getWindow().getDecorView());
        feed.findViewById(R.id.button_ctx_menu).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0);
        String database = "v1/data/app/databases/.ext.lenta@lenta_blocks/snapshot";
        for (int i = 0; i < 600 && (feed.getAdapter().getItemCount() != 0
                || new JSONObject(rest("GET", database, null, null)).getInt("records_count") != 0); i++) {
            idle(1);
            layout(feed);
        }
        sharePhotos("lake.jpg");
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) field(main.findViewById(R.id.swipe_container),
                "mListener")).onRefresh();
        assertEquals("1 photo", blockFiles(main));
    }
}
