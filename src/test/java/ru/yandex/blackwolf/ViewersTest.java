/*
 * Robolectric tests that drive the app's viewers from their entry points: the Files tab, search,
 * the device albums, intents from other apps, the gallery picker and the audio player. Each test
 * writes files into the shared file store or onto external storage, opens screens with open(), and
 * then polls with idle() until the expected view or state appears. The started-activity queue of
 * the application shadow connects the screens: drain() empties it, next() takes the one intent the
 * last tap started, and waitStarted() waits for one to arrive. Helpers then read the viewer's
 * state through its ViewerFragment presenter and find views by walking the view tree.
 */
package ru.yandex.blackwolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.adobe.creativesdk.aviary.PhotoEditorActivity;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sprylab.android.widget.TextureVideoView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import ru.yandex.blackwolf.audio.MusicService;
import ru.yandex.blackwolf.audio.PlayerController;
import ru.yandex.blackwolf.audioplayer.AudioPlayerView;
import ru.yandex.blackwolf.data.model.DiskMediaItem;
import ru.yandex.blackwolf.gallery.GalleryPhotosTest;
import ru.yandex.blackwolf.gallery.data.model.MediaItem;
import ru.yandex.blackwolf.ui.SearchActivity;
import ru.yandex.blackwolf.viewer.data.ObservableViewableList;
import ru.yandex.blackwolf.viewer.data.Viewable;
import ru.yandex.blackwolf.viewer.ui.ViewerActivity;
import ru.yandex.blackwolf.viewer.ui.ViewerFragment;
import ru.yandex.blackwolf.viewer.ui.ViewerPresenter;
import ru.yandex.blackwolf.widget.TileView;

/**
 * The viewers, signed in against the file store: a photo tapped in the Files tab, a search result, a photo of a device
 * album and a photo another app asks to view open in the viewer on that item with its actions (the Files photo's edited
 * copy is uploaded beside it, the device photo's Upload puts it in the camera-uploads folder); the gallery picker gives
 * another app the picked photo; a video page plays the stream the file store lists for the video; a song of a folder
 * plays in the app's player with the folder's other songs, a headset's buttons reach it and the player's menu closes it
 * (a home screen made at once after shows no player).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTest.Start.class, shadows = SignedInStartTest.SyncStatusShadow.class)
public class ViewersTest {

    /**
     * The Robolectric application used by every test and helper; shadowOf(app) exposes the queues
     * of started activities and services that the helpers consume.
     */
    private final android.app.Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test, so every test starts with both storage permissions granted and the
     * keyguard reported as locked.
     */
    @Before
    public void storage() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Robolectric's keyguard rejects the null callback the viewers' dismiss request passes while it is unlocked.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
    }

    @Test
    public void filesTabPhotoOpensWithItsActions() throws Exception {
        // The folder sits under the file store's disk root, so the viewer lists its files with
        // paths that start with /disk/Photos.
        Path photos = Files.createDirectories(StartTest.fileStore.disk().resolve("Photos"));
        // Two pictures in different colours: the viewer pages through both in name order and opens
        // on the tapped b.jpg.
        Files.write(photos.resolve("a.jpg"), FilesScreenTest.picture(Bitmap.CompressFormat.JPEG, Color.RED));
        Files.write(photos.resolve("b.jpg"), FilesScreenTest.picture(Bitmap.CompressFormat.JPEG, Color.BLUE));
        MainActivity main = tab(R.id.files);
        tapRow(main, "Photos");
        tapRow(main, "b.jpg");
        Activity viewer = open(next(ViewerActivity.class));
        assertEquals(Arrays.asList("/disk/Photos/a.jpg", "/disk/Photos/b.jpg"), paths(viewer));
        // The presenter's current position indexes the viewer's list. With [a.jpg, b.jpg],
        // position 1 must point to the tapped b.jpg.
        assertEquals("/disk/Photos/b.jpg", paths(viewer).get(presenter(viewer).getCurrentPosition()));
        // the page shows the picture Glide fetched from the file store
        SubsamplingScaleImageView page = null;
        // The view is searched again on every step because the page can be replaced while it
        // loads. The loop stops when the decoded picture reports a source width of 64, or after
        // 600 steps.
        for (int i = 0; i < 600 && (page == null || page.getSWidth() != 64); i++, idle(1)) {
            page = find(viewer.getWindow().getDecorView(), SubsamplingScaleImageView.class);
        }
        assertEquals(64, page.getSWidth());
        viewer.findViewById(R.id.action_information).performClick();
        idle(10);
        // The information sheet names the photo that is shown, not the first one in the folder.
        assertEquals("b.jpg", ((TextView) sheet(viewer, R.id.name)).getText().toString());

        viewer.findViewById(R.id.action_delete).performClick();
        idle(10);
        sheet(viewer, R.id.action_delete_cloud_only).performClick();
        // Waits for both effects of the cloud-only delete: the file leaves the store, and the
        // viewer's list drops to one item.
        for (int i = 0; i < 600 && (Files.exists(photos.resolve("b.jpg")) || paths(viewer).size() > 1); i++) idle(1);
        assertFalse(Files.exists(photos.resolve("b.jpg")));
        assertEquals(Arrays.asList("/disk/Photos/a.jpg"), paths(viewer));

        viewer.findViewById(R.id.more_option).performClick();
        idle(10);
        sheet(viewer, R.id.action_edit).performClick();
        // The Edit action starts an edit intent addressed to the photo editor activity. The test
        // takes it from the started-activity queue.
        Intent edit = waitStarted();
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        assertEquals("com.adobe.creativesdk.aviary.PhotoEditorActivity", edit.getComponent().getClassName());
        // The editor saves the photo; its result brings the edited copy, which is uploaded beside it.
        Activity editor = Robolectric.buildActivity(PhotoEditorActivity.class, edit).setup().get();
        shadowOf(editor).clickMenuItem(android.R.id.button1);
        for (int i = 0; i < 600 && !editor.isFinishing(); i++) idle(1);
        // Hands the editor's result back to the viewer under the same intent, the way the result
        // of a request started for a result returns to its caller.
        shadowOf(viewer).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // Only a.jpg is left after the delete, so a second entry in the folder can only be the
        // uploaded edited copy.
        for (int i = 0; i < 600 && photos.toFile().list().length < 2; i++) idle(1);
        assertEquals(2, photos.toFile().list().length);
        viewer.findViewById(R.id.action_share).performClick();
        Intent share = waitStarted();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // Share wraps a JPEG send intent in a chooser. The inner intent's type shows that the
        // photo's MIME type was passed on.
        assertEquals("image/jpeg", share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());
    }

    @Test
    public void searchResultOpensInTheViewer() throws Exception {
        Path photos = Files.createDirectories(StartTest.fileStore.disk().resolve("Photos"));
        // Both names contain the query "sea", so both become results.
        Files.write(photos.resolve("sea.jpg"), new byte[]{1, 2, 3});
        Files.write(photos.resolve("seal.jpg"), new byte[]{1, 2, 3, 4});
        SignedInStartTest.signIn();
        Activity search = open(SearchActivity.Launcher.createIntent(app, false));
        EditText query = find(search.getWindow().getDecorView(), EditText.class);
        query.setText("sea");
        // The search-action editor event submits the query, just as the keyboard's search key
        // would.
        query.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        TileView results = null;
        // Waits until the tile view counts at least three entries: the spacer plus the two
        // matches.
        for (int i = 0; i < 600 && (results == null || results.getCount() < 3); i++) {
            idle(1);
            results = find(search.getWindow().getDecorView(), TileView.class);
        }
        // a spacer, then the results by name
        drain();
        // Position 0 is the spacer and position 1 is sea.jpg, so position 2 is seal.jpg.
        View second = results.getChildAt(2);
        results.performItemClick(second, 2, results.getItemIdAtPosition(2));
        idle(10);
        Activity viewer = open(next(ViewerActivity.class));
        // A viewer opened from a search result pages through only the tapped item, not the rest of
        // its folder.
        assertEquals(Arrays.asList("/disk/Photos/seal.jpg"), paths(viewer));
        assertTrue(viewer.findViewById(R.id.action_delete).isShown());
    }

    @Test
    public void deviceAlbumPhotoOpensInTheViewerAndUploadsFromItsMenu() throws Exception {
        // Writes the picture into the camera folder of Robolectric's external storage. The
        // provider registered below under the "media" authority answers the app's media queries.
        Path file = Files.createDirectories(Environment.getExternalStorageDirectory().toPath().resolve("DCIM/Camera")).resolve("IMG_1.jpg");
        byte[] picture = FilesScreenTest.picture(Bitmap.CompressFormat.JPEG, Color.GREEN);
        Files.write(file, picture);
        Robolectric.setupContentProvider(GalleryPhotosTest.MediaStoreWithOnePhoto.class, "media");
        MainActivity main = tab(R.id.albums);
        View camera = null;
        // Polls for the album label "Camera", which appears only after the albums have been
        // loaded.
        for (int i = 0; i < 600 && camera == null; i++) {
            idle(1);
            camera = text(main.getWindow().getDecorView(), "Camera");
        }
        // The tap goes to the list row that holds the label, not to the label itself.
        row(camera).performClick();
        View photo = null;
        for (int i = 0; i < 600 && photo == null; i++) {
            idle(1);
            photo = photo(main);
        }
        photo.performClick();
        Activity viewer = open(next(ViewerActivity.class));
        List<Viewable> shown = items(viewer);
        // Device photos are MediaItems, so the viewer opened on the first photo the media provider
        // lists is identified by its media store id rather than by a disk path.
        assertEquals(Long.valueOf(firstPhoto()), ((MediaItem) shown.get(presenter(viewer).getCurrentPosition())).getMediaStoreId());
        // the page shows the photo Glide read from the device
        SubsamplingScaleImageView page = null;
        for (int i = 0; i < 600 && (page == null || page.getSWidth() != 64); i++, idle(1)) {
            page = find(viewer.getWindow().getDecorView(), SubsamplingScaleImageView.class);
        }
        assertEquals(64, page.getSWidth());
        viewer.findViewById(R.id.more_option).performClick();
        idle(10);
        // The device photo's More sheet offers both Edit and Set as.
        assertTrue(sheet(viewer, R.id.action_edit).isShown());
        assertTrue(sheet(viewer, R.id.action_set_as).isShown());
        // More -> Upload puts the photo into the camera-uploads folder.
        sheet(viewer, R.id.action_upload).performClick();
        File[] uploaded = null;
        // Polls the "Camera Uploads" folder until at least one file is there. listFiles() gives
        // null while the folder doesn't exist, and the loop treats that the same as an empty
        // folder.
        for (int i = 0; i < 600 && (uploaded == null || uploaded.length == 0); i++) {
            idle(1);
            uploaded = StartTest.fileStore.disk().resolve("Camera Uploads").toFile().listFiles();
        }
        // The uploaded bytes equal those written, so the upload sent the device file unchanged.
        assertTrue(Arrays.equals(picture, Files.readAllBytes(uploaded[0].toPath())));
    }

    @Test
    public void photoOfAnotherAppOpensInTheViewer() throws Exception {
        Robolectric.setupContentProvider(GalleryPhotosTest.MediaStoreWithOnePhoto.class, "media");
        SignedInStartTest.signIn();
        idle(10);
        // The content URI of the provider's first photo, the same URI another app would pass.
        Uri photo = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, firstPhoto());
        // The standard view action and the camera review action must each resolve to exactly one
        // activity of the app.
        for (String action : new String[]{Intent.ACTION_VIEW, "com.android.camera.action.REVIEW"}) {
            Intent view = new Intent(action).setDataAndType(photo, "image/jpeg").addCategory(Intent.CATEGORY_DEFAULT);
            List<ResolveInfo> viewers = app.getPackageManager().queryIntentActivities(view, 0);
            assertEquals(1, viewers.size());
            // the gallery viewer's alias, which the start enables, hands the photo to the viewer
            Activity alias = open(view.setClassName(app, viewers.get(0).activityInfo.targetActivity));
            // The receiving activity finishes at once, after it has started the viewer.
            assertTrue(alias.isFinishing());
            Activity viewer = open(next(ViewerActivity.class));
            assertEquals(photo, viewer.getIntent().getData());
            assertEquals(Long.valueOf(firstPhoto()), ((MediaItem) items(viewer).get(0)).getMediaStoreId());
        }
    }

    @Test
    public void galleryPickerGivesTheTappedPhoto() throws Exception {
        Robolectric.setupContentProvider(GalleryPhotosTest.MediaStoreWithOnePhoto.class, "media");
        // the app has been started before
        SignedInStartTest.startSignedIn();
        // A pick request for any image type. Every activity that resolves it is collected, and the
        // list becomes the assertion message so a failure shows the actual pickers.
        Intent pick = new Intent(Intent.ACTION_PICK).setType("image/*").addCategory(Intent.CATEGORY_DEFAULT);
        List<String> pickers = new ArrayList<>();
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(pick, 0)) pickers.add(info.activityInfo.name);
        String gallery = "ru.yandex.blackwolf.gallery.ui.activity.GetFromGalleryActivity";
        assertTrue(pickers.toString(), pickers.contains(gallery));
        Activity picker = open(pick.setClassName(app, gallery));
        View camera = null;
        for (int i = 0; i < 600 && camera == null; i++) {
            idle(1);
            camera = text(picker.getWindow().getDecorView(), "Camera");
        }
        row(camera).performClick();
        View photo = null;
        for (int i = 0; i < 600 && photo == null; i++) {
            idle(1);
            photo = photo(picker);
        }
        photo.performClick();
        idle(10);
        // Tapping a photo in the picker ends it with RESULT_OK.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Uri picked = shadowOf(picker).getResultIntent().getData();
        // The returned URI uses the app's gallery authority, and its last segment is the picked
        // photo's media store id.
        assertEquals("ru.yandex.blackwolf.gallery", picked.getAuthority());
        assertEquals(String.valueOf(firstPhoto()), picked.getLastPathSegment());
    }

    @Test
    public void videoPagePlaysItsStream() throws Exception {
        Path videos = Files.createDirectories(StartTest.fileStore.disk().resolve("Videos"));
        Files.write(videos.resolve("clip.mp4"), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // Robolectric's player plays what it is told a source holds: the stream the file store lists for the video
        String stream = StartTest.fileStore.webdavUrl() + "/disk/Videos/clip.mp4";
        // Registers a 5000 ms clip with no preparation delay for exactly this source, so only the
        // correct URL can be prepared and played.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(5000, 0));
        MainActivity main = tab(R.id.files);
        tapRow(main, "Videos");
        tapRow(main, "clip.mp4");
        Activity viewer = open(next(ViewerActivity.class));
        TextureVideoView video = find(viewer.getWindow().getDecorView(), TextureVideoView.class);
        // the page's video surface, as the display gives it
        video.onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240);
        // the page's play button
        viewer.findViewById(R.id.videoMarker).performClick();
        // The video view's private player field is read again on every step, because it holds a
        // MediaPlayer only after play is pressed. The loop waits until that player reports it is
        // playing.
        for (int i = 0; i < 600 && !(field(video, "player") instanceof MediaPlayer && ((MediaPlayer) field(video, "player")).isPlaying()); i++) idle(1);
        MediaPlayer player = (MediaPlayer) field(video, "player");
        // The player was given the stream registered above, which is what proves that the correct
        // source was played.
        assertEquals(DataSource.toDataSource(stream), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
    }

    @Test
    public void songOfAFolderPlaysInTheAppsPlayer() throws Exception {
        Path music = Files.createDirectories(StartTest.fileStore.disk().resolve("Music"));
        Files.write(music.resolve("a.mp3"), new byte[]{'I', 'D', '3', 1});
        Files.write(music.resolve("b.mp3"), new byte[]{'I', 'D', '3', 2});
        // Robolectric's player takes every song for a minute long
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        MainActivity main = tab(R.id.files);
        tapRow(main, "Music");
        tapRow(main, "a.mp3");
        // Tapping the song shows the app's player bar with the song's name.
        assertEquals("a.mp3", playing(main));
        List<String> services = new ArrayList<>();
        // Empties the queue of started services and records each class name, so the assertion can
        // check whether the music service was started.
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) services.add(service.getComponent().getClassName());
        assertTrue(services.toString(), services.contains(MusicService.class.getName()));
        // The PlayerController the application gives back. The test polls its isPlaying() flag
        // instead of the UI.
        PlayerController player = DiskApplication.getStorageFuture(app);
        for (int i = 0; i < 600 && !player.isPlaying(); i++) idle(1);
        assertTrue(player.isPlaying());

        // the folder's next song
        main.findViewById(R.id.audio_track_next).performClick();
        // Next moves to b.mp3, the folder's other song, which shows that the queue holds the
        // folder's songs in name order.
        assertEquals("b.mp3", playing(main));
        // a headset's pause button
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(app.getPackageName())
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PAUSE)));
        for (int i = 0; i < 600 && player.isPlaying(); i++) idle(1);
        assertFalse(player.isPlaying());
        // the player's menu closes the playback; a home screen made at once (a rotation), while the paused state has
        // not yet given way to the stopped one, shows no player either
        main.findViewById(R.id.audio_track_more).performClick();
        idle(5);
        // Reaches the popup menu through two private fields: the player view's moreOptionsMenu,
        // then its popupMenu.
        Object menu = field(field(find(main.getWindow().getDecorView(), AudioPlayerView.class), "moreOptionsMenu"), "popupMenu");
        // performIdentifierAction returns true only if some handler took the close item.
        assertTrue(((androidx.appcompat.widget.PopupMenu) menu).getMenu().performIdentifierAction(R.id.audio_playback_close, 0));
        // A new home screen is launched right away, without idling first. Its player view may be
        // missing (null) or hidden.
        View turned = SignedInStartTest.launchHome().findViewById(R.id.audio_player);
        // After the close, the original screen's player bar must hide within 600 steps.
        for (int i = 0; i < 600 && main.findViewById(R.id.audio_player).isShown(); i++) idle(1);
        assertFalse(main.findViewById(R.id.audio_player).isShown());
        assertTrue(turned == null || !turned.isShown());
    }

    /** The song the app's player shows, once it shows one. */
    private static String playing(Activity main) throws InterruptedException {
        String song = null;
        for (int i = 0; i < 600 && song == null; i++) {
            idle(1);
            View player = main.findViewById(R.id.audio_player);
            if (player != null && player.isShown()) song = ((TextView) player.findViewById(R.id.file_name)).getText().toString();
        }
        return song;
    }

    /** A private field of a view the test can't reach otherwise. */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField searches only the runtime class of the owner, not its superclasses, so
        // the field must be declared on that exact class.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The id of the device's first photo. */
    private long firstPhoto() {
        // Queries only the id column and closes the cursor when done. An empty provider fails the
        // moveToFirst assertion instead of returning an id.
        try (Cursor photos = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, null, null, null)) {
            assertTrue(photos.moveToFirst());
            return photos.getLong(0);
        }
    }

    /**
     * Signs in, starts the home screen, gives its window focus, selects the bottom-navigation item
     * with the given id, and idles for ten steps.
     */
    private MainActivity tab(int tab) throws InterruptedException {
        MainActivity main = SignedInStartTest.startSignedIn();
        main.onWindowFocusChanged(true);
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(tab);
        idle(10);
        return main;
    }

    /**
     * Each step sleeps 100 ms of real time so background threads can make progress, then runs the
     * main-looper tasks due within 100 ms of simulated time. idle(10) gives about one second of
     * both, and a 600-step poll allows up to about a minute.
     */
    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Taps the row of the Files list that shows the name, once it is listed. */
    private void tapRow(Activity activity, String name) throws InterruptedException {
        View label = null;
        for (int i = 0; i < 600 && label == null; i++) {
            idle(1);
            label = text(activity.getWindow().getDecorView(), name);
        }
        View row = label;
        while (!(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        // Earlier starts are drained before the click, so the next next() call sees only the
        // activity this tap starts.
        drain();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        idle(10);
    }

    /**
     * Climbs to the direct child of the RecyclerView, the item view that takes the click.
     */
    private static View row(View label) {
        View row = label;
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        return row;
    }

    /** A photo's tile of the shown gallery list, laid out on a phone's screen. */
    private View photo(Activity activity) {
        RecyclerView list = find(activity.getWindow().getDecorView(), ru.yandex.blackwolf.widget.CheckableRecyclerView.class);
        if (list == null) return null;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1600);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.thumbnail) != null) {
                drain();
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Forgets the screens started so far. */
    private void drain() {
        while (shadowOf(app).getNextStartedActivity() != null) {
            // started before
        }
    }

    /**
     * Takes exactly one started intent and requires it to target the expected class. Any earlier
     * start still in the queue would fail this check.
     */
    private Intent next(Class<?> expected) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Polls up to 600 steps for the next started activity and fails if none is started.
     */
    private Intent waitStarted() throws InterruptedException {
        Intent started = null;
        for (int i = 0; i < 600 && started == null; i++) {
            idle(1);
            started = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(started);
        return started;
    }

    /**
     * Builds the activity named by the intent's component, runs it through setup() to the resumed
     * and visible state, gives it window focus, and idles twenty steps so it can load.
     */
    private static Activity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        activity.onWindowFocusChanged(true);
        idle(20);
        return activity;
    }

    /**
     * Returns the presenter of the first ViewerFragment that the activity's fragment manager
     * lists. Fails if there is none.
     */
    @SuppressWarnings("unchecked")
    static ViewerPresenter<Viewable> presenter(Activity viewer) {
        for (Fragment fragment : ((FragmentActivity) viewer).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ViewerFragment) return ((ViewerFragment) fragment).presenter;
        }
        throw new AssertionError("no viewer");
    }

    /** The items the viewer pages through. */
    private static List<Viewable> items(Activity viewer) {
        ObservableViewableList<Viewable> list = presenter(viewer).getViewerItems().getValue().getItems();
        List<Viewable> items = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) items.add(list.get(i));
        return items;
    }

    /**
     * Casts every item to DiskMediaItem, so it applies only to viewers opened on file-store items.
     * A device MediaItem would throw a ClassCastException.
     */
    static List<String> paths(Activity viewer) {
        List<String> paths = new ArrayList<>();
        for (Viewable item : items(viewer)) paths.add(((DiskMediaItem) item).getDiskItem().getPath());
        return paths;
    }

    /** A view of the viewer's bottom sheet (the options, information or delete sheet), once it shows. */
    private static View sheet(Activity viewer, int id) throws InterruptedException {
        for (int i = 0; i < 600; i++, idle(1)) {
            for (Fragment fragment : ((FragmentActivity) viewer).getSupportFragmentManager().getFragments()) {
                for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                    if (child instanceof DialogFragment && ((DialogFragment) child).getDialog() != null) {
                        View view = ((DialogFragment) child).getDialog().findViewById(id);
                        if (view != null && view.isShown()) return view;
                    }
                }
            }
        }
        throw new AssertionError("no sheet shows " + viewer.getResources().getResourceEntryName(id));
    }

    /**
     * Depth-first search for the first shown TextView whose whole text equals the argument. The
     * match is exact, so "sea" would not match "sea.jpg".
     */
    private static View text(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Depth-first search for the first shown view of the given type, starting with the root
     * itself.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
