/*
 * Robolectric tests of the Files tab's actions against the fake file store whose disk folder
 * StartTest.fileStore.disk() exposes, along with helpers that other test classes reuse. A test
 * lays out files in the store's folder, opens the tab through filesTab or the trash through trash,
 * then drives the screen. pick long-presses a row and runs a selection-bar item, add runs an
 * option of the "+" menu, and type and confirm answer the dialog that follows. Results are checked
 * in the listed names and in the store's folders. waitFor polling is needed because loading and
 * server work run off the main thread, while Robolectric's main looper moves only as the test
 * idles it.
 */
package ru.yandex.blackwolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.yandex.disk.syns.SyncSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.FileTime;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.loaders.FetchResult;
import ru.yandex.blackwolf.loaders.FetchingLoader;
import ru.yandex.blackwolf.menu.sync.ContextMenuMode;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.trash.TrashCursor;
import ru.yandex.blackwolf.ui.FileListFragment;
import ru.yandex.blackwolf.widget.TileView;
import ru.yandex.util.FilePath;

/** The Files tab's jobs against the file store, each from the screen: the selection bar's items and the "+" menu. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTest.Start.class, shadows = SignedInStartTest.SyncStatusShadow.class)
public class FilesScreenTest {

    /**
     * Each pass gives background threads 50 ms of real time and the main looper 100 ms, for at
     * most 1200 passes. On timeout it returns quietly, so callers assert afterwards to get a
     * failure.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The names the shown list holds. */
    public static List<String> rows(Activity screen) {
        // The result is empty while no TileView is found or it has no adapter.
        List<String> names = new ArrayList<>();
        TileView list = SignedInStartTest.find(screen.getWindow().getDecorView());
        ListAdapter rows = list == null ? null : list.getListAdapter();
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            Object row = rows.getItem(i);
            // Trash rows are TrashCursor and give their name through getDisplayName; other items
            // are turned to text with String.valueOf, which the tests compare with file names.
            names.add(row instanceof TrashCursor ? ((TrashCursor) row).getDisplayName() : String.valueOf(row));
        }
        return names;
    }

    /** Signed in, the Files tab once it lists the root folder, to which the given files (one byte each) are added. */
    public static MainActivity filesTab(String... files) throws Exception {
        for (String file : files) {
            // Each file holds one zero byte.
            Files.write(disk().resolve(file), new byte[1]);
        }
        // The count is taken after writing and includes anything the test put in the root
        // beforehand, e.g. one folder plus filesTab("a.txt") gives 2, so the wait below ends only
        // once all of them are listed.
        long entries = Files.list(disk()).count();
        MainActivity main = SignedInStartTest.startSignedIn();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.files);
        waitFor(() -> rows(main).size() == entries);
        // The options ignore a press within 500 ms of the last one, the first within 500 ms of the device's start; a
        // device is long past that, Robolectric's clock starts at 100 ms (and the wait above may have moved it little).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return main;
    }

    static Path disk() {
        return StartTest.fileStore.disk();
    }

    /** Long-presses the row of that name and picks the selection bar's item. */
    static void pick(MainActivity main, String name, int item) throws Exception {
        // The row's adapter index comes from the listed names; the long press starts the selection
        // mode.
        SignedInStartTest.find(main.getWindow().getDecorView()).handleLongClick(rows(main).indexOf(name));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // actionMode is a private field of NavigationActivity, read by reflection to reach the
        // selection bar's menu.
        Field mode = NavigationActivity.class.getDeclaredField("actionMode");
        mode.setAccessible(true);
        Menu menu = ((ActionMode) mode.get(main)).getMenu();
        // A hidden item fails the test here rather than being run through the menu anyway.
        assertTrue(menu.findItem(item).isVisible());
        assertTrue(menu.performIdentifierAction(item, 0));
        // Runs the work the item posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog the item opens (its checks run off the main thread first). */
    static AlertDialog dialog() throws InterruptedException {
        // Takes whichever dialog is the latest once any exists; add resets the record so this
        // waits for the option's dialog, not the "+" menu.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Types the text into the dialog's field. */
    public static void type(String text) throws InterruptedException {
        // The field is found by searching the dialog's whole view tree.
        field(dialog().getWindow().getDecorView()).setText(text);
    }

    private static EditText field(View view) {
        // Depth-first, children before the view itself, so the first EditText found is returned,
        // or null if there is none.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = field(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return view instanceof EditText ? (EditText) view : null;
    }

    public static void confirm() throws InterruptedException {
        dialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
    }

    /** The folder picker's answer for the copy or move that the pick opened. */
    public static void chooseFolder(MainActivity main, String folder) throws InterruptedException {
        // Copy and move start a folder picker for a result; the test answers in the picker's place
        // with RESULT_OK and SELECTED_FOLDER set to a store path such as "/disk/Docs".
        waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("SELECTED_FOLDER", folder));
    }

    /** Picks an option of the "+" button's menu. */
    private static void add(MainActivity main, int option) throws InterruptedException {
        // A disabled button fails here instead of the click being ignored silently.
        assertTrue(main.findViewById(R.id.fab_add).isEnabled());
        main.findViewById(R.id.fab_add).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog menu = ShadowDialog.getLatestDialog();
        // Clearing the recorded dialogs means a later dialog() call waits for the dialog this
        // option opens rather than returning the menu.
        ShadowDialog.reset();
        menu.findViewById(option).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A 64x64 picture of one colour, as the format stores it. */
    public static byte[] picture(Bitmap.CompressFormat format, int color) {
        // ARGB_8888 at 64x64; quality 100 matters for JPEG only, as PNG is lossless.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, 100, out);
        return out.toByteArray();
    }

    /** The bitmap the row of that name shows as its icon, null while it shows none. */
    private static Bitmap icon(MainActivity main, String name) {
        // The adapter index is used as the child index, which matches only while the list is
        // scrolled to its top; the child is null until that row is laid out.
        View row = SignedInStartTest.find(main.getWindow().getDecorView()).getChildAt(rows(main).indexOf(name));
        return row == null ? null : bitmap(row, R.id.file_icon);
    }

    /** The bitmap the view's image of that id shows, null while it shows none. */
    static Bitmap bitmap(View view, int image) {
        Drawable shown = ((ImageView) view.findViewById(image)).getDrawable();
        // Placeholders and any drawable other than a BitmapDrawable count as no picture.
        return shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap() : null;
    }

    @Test
    public void photoRowsShowTheirPictures() throws Exception {
        Files.write(disk().resolve("red.jpg"), picture(Bitmap.CompressFormat.JPEG, Color.RED));
        Files.write(disk().resolve("blue.png"), picture(Bitmap.CompressFormat.PNG, Color.BLUE));
        MainActivity main = filesTab();
        waitFor(() -> icon(main, "red.jpg") != null && icon(main, "blue.png") != null);

        assertEquals(64, icon(main, "red.jpg").getWidth());
        int red = icon(main, "red.jpg").getPixel(32, 32);
        // JPEG is lossy, so red is checked within a margin; the PNG's blue is compared exactly.
        assertTrue(Color.red(red) > 250 && Color.green(red) < 5 && Color.blue(red) < 5);
        assertEquals(Color.BLUE, icon(main, "blue.png").getPixel(32, 32));
    }

    @Test
    public void rowShowsTheDateInTheLocalForm() throws Exception {
        Files.write(disk().resolve("a.txt"), new byte[1]);
        // The file's modification time is the date the row shows.
        Files.setLastModifiedTime(disk().resolve("a.txt"), FileTime.from(Instant.parse("2020-05-17T12:00:00Z")));
        MainActivity main = filesTab();
        TileView list = SignedInStartTest.find(main.getWindow().getDecorView());
        int row = rows(main).indexOf("a.txt");
        waitFor(() -> list.getChildAt(row) != null);

        // The status line is the size, "1 B", then the date in the form of Robolectric's default
        // locale.
        assertEquals("1 B May 17, 2020", ((TextView) list.getChildAt(row).findViewById(R.id.file_status)).getText().toString());
    }

    @Test
    public void plusMakesAFolder() throws Exception {
        MainActivity main = filesTab("a.txt");

        add(main, R.id.add_to_disk_make_folder);
        type("New");
        confirm();

        waitFor(() -> rows(main).contains("New"));
        // The new folder is listed ahead of the file.
        assertEquals(List.of("New", "a.txt"), rows(main));
        assertTrue(Files.isDirectory(disk().resolve("New")));
    }

    @Test
    public void plusTellsAFolderNameIsTaken() throws Exception {
        Files.createDirectories(disk().resolve("New"));
        MainActivity main = filesTab();
        // Only a toast shown after this count ends the wait.
        int toasts = ShadowToast.shownToastCount();

        add(main, R.id.add_to_disk_make_folder);
        type("New");
        confirm();

        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(main.getString(R.string.disk_folder_already_exist_msg, "New"), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The device's media provider as far as handing a photo's file to the camera uses it: Android scans the file the
     * app names and hands the camera its content URI.
     */
    public static class MediaScanner extends ContentProvider {
        /**
         * Static, so the test can read the path the app asked to scan after the call has returned.
         */
        static String scanned;

        @Override
        public Bundle call(String method, String path, Bundle extras) {
            scanned = path;
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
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
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void plusTakesAPhotoAndUploadsItHere() throws Exception {
        // Registers MediaScanner as the provider for the "media" authority, so the app's call
        // reaches it.
        Robolectric.setupContentProvider(MediaScanner.class, "media");
        MainActivity main = filesTab("a.txt");
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        add(main, R.id.add_to_disk_create_capture);
        waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera writes the photo and answers OK with an empty intent.
        Files.write(Paths.get(MediaScanner.scanned), new byte[5]);
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, new Intent());

        // The regex strips a leading run of hex digits and an underscore, e.g. "ab12_IMG.jpg"
        // becomes "IMG.jpg", which is the name expected in the store.
        String name = new File(MediaScanner.scanned).getName().replaceFirst("^[0-9a-f]+_", "");
        waitFor(() -> rows(main).contains(name) && Files.exists(disk().resolve(name)));
        // The uploaded file holds the 5 bytes the "camera" wrote.
        assertEquals(5, Files.size(disk().resolve(name)));
        assertEquals(List.of("a.txt", name), rows(main));
    }

    @Test
    public void renameRenamesOnTheServer() throws Exception {
        Files.createDirectories(disk().resolve("Documents"));
        MainActivity main = filesTab();

        pick(main, "Documents", R.id.disk_rename_folder);
        type("Docs");
        confirm();

        waitFor(() -> rows(main).contains("Docs"));
        // The old name is gone: the folder is the only row.
        assertEquals(List.of("Docs"), rows(main));
        assertTrue(Files.isDirectory(disk().resolve("Docs")));
    }

    @Test
    public void moveTakesTheFileIntoTheChosenFolder() throws Exception {
        Files.createDirectories(disk().resolve("Docs"));
        MainActivity main = filesTab("a.txt");

        pick(main, "a.txt", R.id.move_action);
        chooseFolder(main, "/disk/Docs");

        waitFor(() -> !rows(main).contains("a.txt"));
        // The file has left the root, leaving only the target folder listed.
        assertEquals(List.of("Docs"), rows(main));
        assertTrue(Files.exists(disk().resolve("Docs/a.txt")));
    }

    @Test
    public void copyLeavesTheFileAndPutsACopyInTheChosenFolder() throws Exception {
        Files.createDirectories(disk().resolve("Docs"));
        MainActivity main = filesTab("a.txt");

        pick(main, "a.txt", R.id.copy_action);
        chooseFolder(main, "/disk/Docs");

        // Completion is seen on disk, since the root's listing does not change on a copy.
        waitFor(() -> Files.exists(disk().resolve("Docs/a.txt")));
        assertTrue(Files.exists(disk().resolve("Docs/a.txt")));
        assertTrue(Files.exists(disk().resolve("a.txt")));
    }

    @Test
    public void deleteMovesTheFileToTheTrash() throws Exception {
        MainActivity main = filesTab("a.txt", "b.txt");

        pick(main, "a.txt", R.id.delete_action);
        confirm();

        waitFor(() -> rows(main).equals(List.of("b.txt")));
        assertEquals(List.of("b.txt"), rows(main));
        assertFalse(Files.exists(disk().resolve("a.txt")));
        // The trash folder sits beside the disk folder in the store.
        assertTrue(Files.exists(disk().resolveSibling("trash/a.txt")));
    }

    @Test
    public void shareLinkPublishesTheFileAndOffersItsLink() throws Exception {
        MainActivity main = filesTab("a.txt");

        pick(main, "a.txt", R.id.share_action);

        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The started activity carries the SEND intent under EXTRA_INTENT, and the link sits in
        // that intent's custom extra.
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The link is the file's public link on the server: it serves the file.
        HttpURLConnection link = (HttpURLConnection) new URL(send.getStringExtra("ru.yandex.blackwolf.intent.extra.LINK")).openConnection();
        // The store's server is called with the first token from StartTest.tokens as an OAuth
        // header.
        link.setRequestProperty("Authorization", "OAuth " + StartTest.tokens.get(0));
        try (InputStream in = link.getInputStream()) {
            // The link serves the one-byte file.
            assertEquals(1, in.readAllBytes().length);
        }
    }

    @Test
    public void removeLinkWithdrawsTheSharedLink() throws Exception {
        MainActivity main = filesTab("a.txt");
        pick(main, "a.txt", R.id.share_action);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        URL link = new URL(shadowOf(main).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT)
                .getStringExtra("ru.yandex.blackwolf.intent.extra.LINK"));
        // The listing brings the file's link back to its row.
        ListAdapter list = SignedInStartTest.find(main.getWindow().getDecorView()).getListAdapter();
        // a.txt is the only row, hence item 0; the unshare item is picked only once its link is
        // known.
        waitFor(() -> ((FileItem) list.getItem(0)).getPublicUrl() != null);

        pick(main, "a.txt", R.id.unshare_action);

        // The link goes on answering until the withdrawal reaches the server; after that it gives
        // 404.
        waitFor(() -> status(link) == 404);
        assertEquals(404, status(link));
    }

    private static int status(URL link) {
        try {
            HttpURLConnection connection = (HttpURLConnection) link.openConnection();
            connection.setRequestProperty("Authorization", "OAuth " + StartTest.tokens.get(0));
            return connection.getResponseCode();
        } catch (Exception e) {
            // Checked exceptions become AssertionError so status can be called inside a waitFor
            // lambda, which cannot throw them.
            throw new AssertionError(e);
        }
    }

    @Test
    public void selectAllSelectsEveryRow() throws Exception {
        MainActivity main = filesTab("a.txt", "b.txt");

        pick(main, "a.txt", R.id.select_all);

        // Both rows are checked, not only the long-pressed one.
        assertEquals(2, SignedInStartTest.find(main.getWindow().getDecorView()).getChecker().getCheckedCount());
    }

    @Test
    public void downloadSavesTheFileInTheDeviceFolderTheUserPicks() throws Exception {
        // External storage must be mounted for the device file manager to list and save.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = filesTab("a.txt");
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);

        pick(main, "a.txt", R.id.download_action);

        // The device file manager opens on the storage root; "save here" hands it back.
        waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        // The picker intent is opened as the activity itself, so its extras set the manager's
        // mode.
        FileManagerActivity2 manager = PinLockTest.open(FileManagerActivity2.class, picker);
        // The button is enabled only once the screen is ready; its result is then forwarded to
        // main as the picker's answer.
        waitFor(() -> manager.findViewById(R.id.btn_upload).isEnabled());
        manager.findViewById(R.id.btn_upload).performClick();
        shadowOf(main).receiveResult(picker, shadowOf(manager).getResultCode(), shadowOf(manager).getResultIntent());

        // Saved in the storage root, where the manager opened.
        File saved = new File(Environment.getExternalStorageDirectory(), "a.txt");
        waitFor(saved::exists);
        assertEquals(1, saved.length());
    }

    @Test
    public void offlineFolderIsDownloadedToTheDeviceAndStaysListed() throws Exception {
        // a subfolder never opened: its row comes from the folder's index in the same sync as its file's
        Files.createDirectories(disk().resolve("Docs/Sub"));
        Files.write(disk().resolve("Docs/x.txt"), new byte[3]);
        Files.write(disk().resolve("Docs/Sub/y.txt"), new byte[4]);
        // The app asks Firebase (started from its provider) for the push token when a folder is marked, which fails for
        // want of the push service (handled).
        MainActivity main = filesTab();

        // Marks the whole folder for offline use, which downloads its file and its subfolder's
        // file.
        pick(main, "Docs", R.id.disk_mark_offline);

        AppComponent app = ((DiskApplication) main.getApplication()).getMainComponent();
        // The local copy lives under the storage's current directory, at "disk/Docs".
        File local = new File(app.getStorage().getCurrentDir(), "disk/Docs");
        waitFor(() -> new File(local, "x.txt").exists() && new File(local, "Sub/y.txt").exists());
        assertEquals(3, new File(local, "x.txt").length());
        assertEquals(4, new File(local, "Sub/y.txt").length());
        // the folder's own row, which the Files list shows, was kept by the sync, and no longer syncing once its files are saved
        DiskDatabase database = app.getDiskDatabase();
        // A null local ETag on the folder's row is the sign that its sync has finished, so the
        // wait is on that.
        waitFor(() -> database.findItem(new FilePath("/disk/Docs")).getETagLocal() == null);
        assertEquals(FileItem.OfflineMark.MARKED, database.findItem(new FilePath("/disk/Docs")).getOfflineMark());
        assertNull(database.findItem(new FilePath("/disk/Docs")).getETagLocal());
    }

    @Test
    public void offlineListWarnsThatSyncIsOffAndItsActionTurnsItOnForWiFi() throws Exception {
        // On mobile data, a file kept offline, then offline files' sync turned off in Settings.
        MainActivity main = filesTab("a.txt");
        // An active mobile network, so turning sync back on has to choose Wi-Fi only.
        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        pick(main, "a.txt", R.id.disk_mark_offline);
        // Closes the selection bar before Settings opens.
        main.findViewById(R.id.action_mode_close_button).performClick();
        SettingsActivity settings = PinLockTest.open(SettingsActivity.class, new Intent());
        // The settings view's context menu is built into a ContextMenuBuilder and SYNC_OFF is
        // picked from it, as a tap would do.
        ContextMenuBuilder modes = new ContextMenuBuilder(settings);
        settings.findViewById(R.id.settings_disk_offline_sync_mode).createContextMenu(modes);
        modes.performIdentifierAction(ContextMenuMode.SYNC_OFF, 0);
        SyncSettings sync = ((DiskApplication) main.getApplication()).getUserComponent().getSyncPolicy();
        // The policy change may apply off the main thread, hence the wait.
        waitFor(() -> !sync.isSyncEnabled());

        // The Files root's "Offline" shortcut opens the list, which warns for seconds.
        RecyclerView shortcuts = main.findViewById(R.id.filterPanel);
        for (int i = 0; i < shortcuts.getChildCount(); i++) {
            View shortcut = shortcuts.getChildAt(i);
            // The shortcut is found by its label text rather than by position.
            if ("Offline".equals(((TextView) shortcut.findViewById(R.id.text)).getText().toString())) shortcut.performClick();
        }
        waitFor(() -> main.findViewById(R.id.snackbar_text) != null && main.findViewById(R.id.snackbar_text).isShown());
        // Five seconds of looper time show that the warning is still up afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, rows(main).size());
        assertTrue(main.findViewById(R.id.snackbar_text).isShown());
        assertEquals("Sync of offline files is off", ((TextView) main.findViewById(R.id.snackbar_text)).getText().toString());

        main.findViewById(R.id.snackbar_action).performClick();
        waitFor(sync::isSyncEnabled);
        // The action turns sync on and limits it to Wi-Fi.
        assertTrue(sync.isSyncEnabled() && sync.isWifiOnly());
    }

    @Test
    public void appLinkOpensTheFolderFocusedOnTheFile() throws Exception {
        Files.createDirectories(disk().resolve("Documents"));
        // f10 to f39 are 30 files; with plan.txt there are 31 rows, and plan.txt sorts after
        // "f39.txt" to index 30.
        for (int i = 10; i < 40; i++) Files.write(disk().resolve("Documents/f" + i + ".txt"), new byte[1]);
        Files.write(disk().resolve("Documents/plan.txt"), new byte[1]);
        SignedInStartTest.signIn();

        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("yandexdisk://open?user=x&uid=42&path=/disk/Documents&file=plan.txt"))).setup().get();
        // Window focus is signalled by hand, as Robolectric does not give it.
        main.onWindowFocusChanged(true);

        TileView[] list = new TileView[1];
        // A one-element array lets the lambda keep the list it found; a first visible position
        // above 0 means the list scrolled.
        waitFor(() -> rows(main).size() == 31 && (list[0] = SignedInStartTest.find(main.getWindow().getDecorView())).getFirstVisiblePosition() > 0);
        assertEquals("plan.txt", rows(main).get(30));
        // The last visible position reaching 30 means the plan.txt row is on screen.
        assertTrue(list[0].getFirstVisiblePosition() > 0 && list[0].getLastVisiblePosition() >= 30);
    }

    /**
     * A listing of the shown folder that a newer listing took over (FetchFileListOperation's slot) ends as cancelled: it
     * is not asked again at once. Asked again, two screens of one folder took the listing over from each other for
     * ever, hundreds of times a second with the server down.
     */
    @Test
    public void aListingTakenOverIsNotAskedAgainAtOnce() throws Exception {
        MainActivity main = filesTab("a.txt");
        FetchingLoader<?> loader = list(main.getSupportFragmentManager());

        ((DiskApplication) main.getApplication()).getMainComponent().getEventSink().post(new Events.Submitted().setName("/disk"));
        // Waits for the loader's result to leave the in-progress state, whatever it ends as.
        waitFor(() -> !FetchResult.isInProgress(loader.getFetchResult()));

        assertEquals(FetchResult.CANCELLED, loader.getFetchResult());
    }

    private static FetchingLoader<?> list(FragmentManager screens) {
        for (Fragment screen : screens.getFragments()) {
            // Loader id 0 of the first FileListFragment found, searching nested child fragment
            // managers depth-first.
            FetchingLoader<?> list = screen instanceof FileListFragment
                    ? (FetchingLoader<?>) LoaderManager.getInstance(screen).getLoader(0) : list(screen.getChildFragmentManager());
            if (list != null) return list;
        }
        // Null when no FileListFragment has a loader.
        return null;
    }

    /** Signed in, the trash screen (the profile's "trash" entry opens partition 5) once it lists the given files. */
    private static MainActivity trash(String... files) throws Exception {
        for (String file : files) {
            // Files go into the trash folder beside the disk folder.
            Files.write(disk().resolveSibling("trash").resolve(file), new byte[1]);
        }
        MainActivity main = SignedInStartTest.startSignedIn();
        main.router.openPartition(5);
        // Waits for exactly as many rows as files were put in the trash.
        waitFor(() -> rows(main).size() == files.length);
        return main;
    }

    @Test
    public void restoreBringsTheFileBackFromTheTrash() throws Exception {
        MainActivity main = trash("a.txt", "b.txt");

        pick(main, "a.txt", R.id.restore_action);

        waitFor(() -> rows(main).equals(List.of("b.txt")));
        assertEquals(List.of("b.txt"), rows(main));
        assertTrue(Files.exists(disk().resolve("a.txt")));
    }

    @Test
    public void deleteForGoodRemovesTheFileFromTheTrash() throws Exception {
        MainActivity main = trash("a.txt", "b.txt");

        pick(main, "a.txt", R.id.delete_from_trash_action);

        waitFor(() -> rows(main).equals(List.of("b.txt")));
        assertEquals(List.of("b.txt"), rows(main));
        assertFalse(Files.exists(disk().resolveSibling("trash/a.txt")));
        // Neither the trash nor the disk folder holds the file afterwards.
        assertFalse(Files.exists(disk().resolve("a.txt")));
    }
}
