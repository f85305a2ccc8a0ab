package ru.yandex.blackwolf.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import ru.yandex.blackwolf.AppComponent;
import ru.yandex.blackwolf.MainActivity;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.commonactions.RunningActions;
import ru.yandex.blackwolf.SignedInStartTest;
import ru.yandex.blackwolf.StartTest;
import ru.yandex.blackwolf.albums.AlbumDatabase;
import ru.yandex.blackwolf.albums.model.AlbumsSnapshotStatus;
import ru.yandex.blackwolf.gallery.viewer.GalleryViewerRequest;
import ru.yandex.blackwolf.provider.PlainSettingsProvider;
import ru.yandex.blackwolf.viewer.ui.ViewerActivity;
import ru.yandex.blackwolf.widget.CheckableRecyclerView;

/**
 * With the server's readonly_albums experiment stored by an earlier start, the user's albums of the albums data-sync
 * database on the file store reach the Albums tab: its places tile lists the geo album, which shows its photos
 * (their times from the files' EXIF), and a tap opens the viewer on that photo.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerAlbumsTest.App.class, shadows = SignedInStartTest.SyncStatusShadow.class)
public class ServerAlbumsTest {

    /** The start, on a device where an earlier start stored the experiments the server gave it. */
    public static class App extends StartTest.Start {
        @Override
        public void onCreate() {
            storeExperiment(this, "readonly_albums", true);
            super.onCreate();
        }
    }

    /** The experiment flag as the app's experiments storage keeps it in its settings database. */
    public static void storeExperiment(Context context, String flag, boolean on) {
        for (String[] row : new String[][]{{"experiments_" + flag, String.valueOf(on)}, {"EXPERIMENT_CURRENT_FLAGS", on ? flag : ""}}) {
            ContentValues values = new ContentValues();
            values.put("SCOPE", "ALL");
            values.put("NAME", row[0]);
            values.put("VALUE", row[1]);
            new PlainSettingsProvider(context).getWritableDb().insert("PLAIN_SETTINGS_TABLE", 5, values);
        }
    }

    private static String token;

    /** A REST request of another client of the account to the file store. */
    public static String rest(String token, String method, String path, String body, String ifMatch) throws Exception {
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

    private static String record(String collection, String id, String... fields) {
        return "{\"change_type\":\"insert\",\"collection_id\":\"" + collection + "\",\"record_id\":\"" + id + "\",\"changes\":["
                + String.join(",", fields) + "]}";
    }

    public static String field(String id, String type, Object value) {
        return "{\"change_type\":\"set\",\"field_id\":\"" + id + "\",\"value\":{\"type\":\"" + type + "\",\"" + type + "\":"
                + (value instanceof String ? "\"" + value + "\"" : value) + "}}";
    }

    /** A JPEG holding only an EXIF block with the given DateTime ("yyyy:MM:dd HH:mm:ss"). */
    static byte[] jpeg(String dateTime) {
        ByteBuffer jpeg = ByteBuffer.allocate(60).putShort((short) 0xFFD8).putShort((short) 0xFFE1).putShort((short) 54)
                .put("Exif\0\0MM".getBytes(StandardCharsets.US_ASCII)).putShort((short) 42).putInt(8).putShort((short) 1)
                .putShort((short) 0x0132).putShort((short) 2).putInt(20).putInt(26).putInt(0);
        return jpeg.put((dateTime + "\0").getBytes(StandardCharsets.US_ASCII)).putShort((short) 0xFFD9).array();
    }

    /** A photo of the Trip folder, taken at the given time; its resource id. */
    private static String photo(String name, String dateTime) throws Exception {
        Path trip = Files.createDirectories(StartTest.fileStore.disk().resolve("Trip"));
        Files.write(trip.resolve(name), jpeg(dateTime));
        return new JSONObject(rest(token, "GET", "v1/disk/resources?path=disk%3A%2FTrip%2F" + name, null, null)).getString("resource_id");
    }

    /** Whether {@code done} held at one of its checks, the last at most a minute on. */
    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            if (done.getAsBoolean()) return true;
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return done.getAsBoolean();
    }

    static View shown(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The tile that holds the shown title. */
    private static View tile(MainActivity main, String title) {
        View tile = shown(main.getWindow().getDecorView(), title);
        assertNotNull(title, tile);
        while (!tile.hasOnClickListeners()) tile = (View) tile.getParent();
        return tile;
    }

    private static RecyclerView photos(View view) {
        if (view instanceof CheckableRecyclerView && view.isShown()) return (RecyclerView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = photos(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Before
    @After
    public void forgetRunningActions() throws ReflectiveOperationException {
        RunningActions.forget();
    }

    @Test
    public void placesTileListsTheGeoAlbumWhosePhotoOpensInTheViewer() throws Exception {
        AppComponent app = SignedInStartTest.signIn();
        token = app.getCredentialsManager().refreshToken(null, app.getCredentialsManager().getActiveCredentials());
        String first = photo("a.jpg", "2020:09:13 12:26:40");
        String second = photo("b.jpg", "2020:09:14 10:00:00");
        // Another client of the account keeps a geo album of the two photos in the albums database.
        String database = "v1/data/app/databases/.ext.albums_android_disk@user_albums";
        String time = "2020-09-14T10:00:00.000000+00:00";
        rest(token, "PUT", database, null, null);
        rest(token, "POST", database + "/deltas", "{\"delta_id\":\"d1\",\"changes\":[" + String.join(",",
                record("albums", "paris", field("type", "string", "geo"), field("order", "integer", 1), field("title", "string", "Paris"),
                        field("items_count", "integer", 2), field("cover_id", "string", first), field("created", "datetime", time),
                        field("modified", "datetime", time)),
                record("paris", "i1", field("resource_id", "string", first), field("order", "integer", 1), field("created", "datetime", time),
                        field("modified", "datetime", time)),
                record("paris", "i2", field("resource_id", "string", second), field("order", "integer", 2), field("created", "datetime", time),
                        field("modified", "datetime", time))) + "]}", "0");
        // the start's sync may have run before that change: the app syncs its albums again, as after a photo-slice fetch
        app.getSyncServiceLauncher().onRequest(ru.yandex.blackwolf.albums.SyncAlbumsCommandRequest.INSTANCE);

        MainActivity main = SignedInStartTest.launchHome();
        main.onWindowFocusChanged(true);
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.albums);
        waitFor(() -> shown(main.getWindow().getDecorView(), "Places") != null);
        assertEquals("1", ((TextView) tile(main, "Places").findViewById(R.id.counter)).getText().toString());

        tile(main, "Places").performClick();
        waitFor(() -> shown(main.getWindow().getDecorView(), "Paris") != null);
        assertEquals("2", ((TextView) tile(main, "Paris").findViewById(R.id.counter)).getText().toString());

        tile(main, "Paris").performClick();
        // the album's header, its days' section, its two photos
        waitFor(() -> photos(main.getWindow().getDecorView()) != null && photos(main.getWindow().getDecorView()).getChildCount() == 4);
        RecyclerView photos = photos(main.getWindow().getDecorView());
        assertEquals(4, photos.getChildCount());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the start's own screens
        }
        photos.getChildAt(2).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(viewer);
        assertEquals(ViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // newest first
        assertEquals("/disk/Trip/b.jpg", ((GalleryViewerRequest) viewer.getParcelableExtra("viewer_request")).getItem().getServerPath());
    }

    @Test
    public void albumsOfADatabaseMadeAgainOnTheServerStayAfterTheNewSnapshot() throws Exception {
        AppComponent app = SignedInStartTest.signIn();
        token = app.getCredentialsManager().refreshToken(null, app.getCredentialsManager().getActiveCredentials());
        String first = photo("a.jpg", "2020:09:13 12:26:40");
        String database = "v1/data/app/databases/.ext.albums_android_disk@user_albums";
        String time = "2020-09-14T10:00:00.000000+00:00";
        String paris = record("albums", "paris", field("type", "string", "geo"), field("order", "integer", 1), field("title", "string", "Paris"),
                field("items_count", "integer", 1), field("cover_id", "string", first), field("created", "datetime", time),
                field("modified", "datetime", time)) + "," + record("paris", "i1", field("resource_id", "string", first),
                field("order", "integer", 1), field("created", "datetime", time), field("modified", "datetime", time));
        rest(token, "PUT", database, null, null);
        rest(token, "POST", database + "/deltas", "{\"delta_id\":\"d1\",\"changes\":[" + paris + "]}", "0");
        rest(token, "POST", database + "/deltas", "{\"delta_id\":\"d2\",\"changes\":[" + record("albums", "rome",
                field("type", "string", "geo"), field("order", "integer", 2), field("title", "string", "Rome"), field("items_count", "integer", 0),
                field("cover_id", "string", first), field("created", "datetime", time), field("modified", "datetime", time)) + "]}", "1");
        AlbumDatabase albums = app.getAlbumsRepository();
        app.getSyncServiceLauncher().onRequest(ru.yandex.blackwolf.albums.SyncAlbumsCommandRequest.INSTANCE);
        waitFor(() -> albums.getAlbumInfo() != null && albums.getAlbumInfo().getRevision() == 2
                && albums.getAlbumInfo().getSnapshotStatus() == AlbumsSnapshotStatus.READY);
        assertNotNull(albums.getAlbum("rome"));

        // Another client deletes the database and makes it again with the Paris album alone: its revision starts over,
        // below the stored one, so the server has no deltas from there and the app takes a new snapshot.
        rest(token, "DELETE", database, null, null);
        rest(token, "PUT", database, null, null);
        rest(token, "POST", database + "/deltas", "{\"delta_id\":\"d1\",\"changes\":[" + paris + "]}", "0");
        app.getSyncServiceLauncher().onRequest(ru.yandex.blackwolf.albums.SyncAlbumsCommandRequest.INSTANCE);
        // Checked as one state: a sync that the start or the first request began may still be running beside this one
        // and take the new snapshot once more, so the store passes through RECREATING again before it is READY.
        assertTrue(waitFor(() -> albums.getAlbumInfo().getRevision() == 1 && albums.getAlbumInfo().getSnapshotStatus() == AlbumsSnapshotStatus.READY
                && albums.getAlbum("paris") != null && "Paris".equals(albums.getAlbum("paris").getTitle()) && albums.getAlbum("rome") == null));
    }
}
