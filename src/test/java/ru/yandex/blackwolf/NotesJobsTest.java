package ru.yandex.blackwolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.yandex.notes.library.database.Note;
import com.yandex.notes.library.editor.NoteEditorActivity;
import com.yandex.notes.library.search.SearchNotesActivity;
import com.yandex.notes.library.storage.NotesStorage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import ru.yandex.blackwolf.banner.notes.NotesBannerFragment;
import ru.yandex.blackwolf.banner.photoicon.PhotoBannerFragment;
import ru.yandex.blackwolf.banner.photounlim.PhotounlimBannerFragment;
import ru.yandex.blackwolf.notes.NotesPartition;
import ru.yandex.blackwolf.notes.NotesShortcutPinnedBroadcastReceiver;
import ru.yandex.blackwolf.settings.AutoUploadSettings;

/** The Notes tab of the signed-in home screen and what it opens, against the file-store stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTest.Start.class, shadows = SignedInStartTest.SyncStatusShadow.class)
public class NotesJobsTest {

    /** A call to the stand-in's REST API with the account's token, as another of the user's devices makes it. */
    private static String call(String method, String path, String body) throws IOException {
        CredentialsManager credentials = ((DiskApplication) RuntimeEnvironment.getApplication()).getMainComponent().getCredentialsManager();
        HttpURLConnection connection = (HttpURLConnection) new URL(StartTest.fileStore.restUrl() + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Authorization", "OAuth " + credentials.refreshToken(null, credentials.getActiveCredentials()));
        if (body != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        assertTrue(connection.getResponseCode() < 300);
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Runs the main looper for a second while background work (the notes threads, the queue) goes on. */
    private static void idle() {
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static MainActivity openNotesTab() {
        return openNotesTab(SignedInStartTest.startSignedIn());
    }

    private static MainActivity openNotesTab(MainActivity main) {
        // The library keeps its notes database for the process, past a test's app: each test begins with none.
        new NotesStorage().clearAll();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.notes);
        // Frames build the tab's options, which bind the home screen's "new" button to it.
        idle();
        assertTrue(main.showPrompt() instanceof NotesPartition);
        return main;
    }

    /** The editor the list started, typed into as a keyboard does (at the caret), then left. */
    private static void edit(MainActivity main, String title, String text) {
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(NoteEditorActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<NoteEditorActivity> editor = Robolectric.buildActivity(NoteEditorActivity.class, started).setup();
        idle();
        if (title != null) {
            ((EditText) editor.get().findViewById(R.id.title)).setText(title);
        }
        EditText body = editor.get().findViewById(R.id.et);
        if (text != null) {
            body.requestFocus();
            body.getText().insert(body.getSelectionStart(), text);
        }
        editor.pause().stop().destroy();
        idle();
    }

    /** The Notes tab's row of the note with that title. */
    private static View row(MainActivity main, String title) {
        View row = find(main.findViewById(R.id.notes_notesList), title);
        assertNotNull("no note " + title, row);
        return row;
    }

    private static View find(RecyclerView list, String title) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.notes_file_name)).getText().toString().equals(title)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void newNoteIsWrittenSavedListedAndReopenedUnchanged() {
        MainActivity main = openNotesTab();

        // "New" (the home screen's button) opens the editor on a new note; title and text typed there are saved on leaving.
        main.findViewById(R.id.fab_add).performClick();
        idle();
        edit(main, "Shopping", "milk\nbread");
        View row = row(main, "Shopping");
        assertTrue(((TextView) row.findViewById(R.id.notes_file_status)).getText().toString().contains("milk"));

        // Opened from the list and left untouched, the note keeps its time and text.
        NotesStorage storage = new NotesStorage();
        Note saved = storage.getAllNotes().get(0);
        row.performClick();
        idle();
        edit(main, null, null);
        assertEquals(saved, storage.getAllNotes().get(0));

        // Opened again and added to, it is saved with the new text.
        row(main, "Shopping").performClick();
        idle();
        edit(main, null, "eggs ");
        assertTrue(storage.getAllNotes().get(0).getSnippet().contains("eggs"));
    }

    private static View row(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.getLayoutManager().findViewByPosition(0);
    }

    @Test
    public void searchFindsNotesByTextOpensThemAndOffersTheQueryAgain() {
        MainActivity main = openNotesTab();
        NotesStorage storage = new NotesStorage();
        storage.updateNoteContent(storage.createNote(1L, "{\"name\":\"$root\",\"children\":[]}"), "Recipes", "quinoa salad", 2L);
        storage.updateNoteContent(storage.createNote(1L, "{\"name\":\"$root\",\"children\":[]}"), "Work", "report", 2L);

        // The tab's "search notes" option; the home screen's router runs once the window has focus.
        main.onWindowFocusChanged(true);
        assertTrue(shadowOf(main).clickMenuItem(R.id.search_in_notes));
        idle();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchNotesActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<SearchNotesActivity> search = Robolectric.buildActivity(SearchNotesActivity.class, started).setup();
        idle();
        ((EditText) search.get().findViewById(R.id.searchEditText)).getText().insert(0, "quin");
        idle();
        RecyclerView results = search.get().findViewById(R.id.notes_notesList);
        assertEquals(1, results.getAdapter().getItemCount());
        View found = row(results);
        assertEquals("Recipes", ((TextView) found.findViewById(R.id.notes_file_name)).getText().toString());
        found.performClick();
        assertEquals(NoteEditorActivity.class.getName(), shadowOf(search.get()).getNextStartedActivity().getComponent().getClassName());
        search.pause().stop().destroy();

        // Opened again, the search offers the query it found a note with; picking it searches again.
        search = Robolectric.buildActivity(SearchNotesActivity.class, started).setup();
        idle();
        View suggest = row((RecyclerView) search.get().findViewById(R.id.notes_suggestsList));
        assertEquals("quin", ((TextView) suggest.findViewById(R.id.text)).getText().toString());
        suggest.performClick();
        idle();
        assertEquals(1, ((RecyclerView) search.get().findViewById(R.id.notes_notesList)).getAdapter().getItemCount());
    }

    /**
     * The home screen's promo once it is one of the class (none for null): the banner presenter chooses it on a
     * background thread, and a shown promo stays until it is closed.
     */
    private static Fragment promo(ActivityController<MainActivity> home, Class<?> expected) {
        Fragment shown = null;
        for (int i = 0; i < 200; i++) {
            shown = home.get().getSupportFragmentManager().findFragmentById(R.id.banner).getChildFragmentManager()
                    .findFragmentById(R.id.promo_controller_container);
            if (expected == null ? shown == null : expected.isInstance(shown)) {
                break;
            }
            idle();
        }
        return shown;
    }

    @Test
    public void notesBannerPinsTheShortcutThatOpensTheNotesTab() throws Exception {
        SignedInStartTest.startSignedIn();
        // Her autoupload state comes with the start's user-settings fetch; while it is unknown the presenter holds the
        // unlimited-upload promo back (and once the photo-icon promo shows, the fetch's end doesn't recompute).
        CredentialsManager credentials = ((DiskApplication) RuntimeEnvironment.getApplication()).getMainComponent().getCredentialsManager();
        AutoUploadSettings autoupload = ((DiskApplication) RuntimeEnvironment.getApplication()).getMainComponent().getSettingsManager()
                .forUser(credentials.getActiveCredentials()).getPromoSettings();
        for (int i = 0; i < 200 && autoupload.getPhotoUnlimMode() == AutoUploadSettings.UNLIM_MODE_NOT_SET; i++) {
            idle();
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        idle();
        // Her autoupload state known (no unlimited upload): the unlimited-upload promo comes first, then the
        // photo-icon promo; once both are closed, the next visit to the home screen offers the notes icon.
        for (Class<?> promo : new Class<?>[]{PhotounlimBannerFragment.class, PhotoBannerFragment.class}) {
            assertTrue(promo.isInstance(promo(home, promo)));
            home.get().findViewById(ViewIds.Id.bannerCloseButton).performClick();
            idle();
            home.pause().stop().restart().start().resume();
            idle();
        }
        assertTrue(promo(home, NotesBannerFragment.class) instanceof NotesBannerFragment);

        // Its button asks the launcher to pin the notes shortcut; the launcher's "pinned" callback closes the banner.
        home.get().findViewById(ViewIds.Id.bannerActionButton).performClick();
        idle();
        ShortcutInfo shortcut = home.get().getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0);
        assertEquals("notes", shortcut.getId());
        PendingIntent.getBroadcast(home.get(), 0, new Intent(home.get(), NotesShortcutPinnedBroadcastReceiver.class),
                PendingIntent.FLAG_NO_CREATE).send();
        idle();
        assertNull(promo(home, null));

        // The launcher starts the shortcut's intent (startActivity resolves it as CATEGORY_DEFAULT): the home screen on Notes.
        ResolveInfo target = home.get().getPackageManager()
                .resolveActivity(new Intent(shortcut.getIntent()).addCategory(Intent.CATEGORY_DEFAULT), 0);
        assertEquals(MainActivity.class.getName(), target.activityInfo.name);
        home.pause().stop().destroy();
        MainActivity notes = Robolectric.buildActivity(MainActivity.class,
                new Intent(shortcut.getIntent()).setClassName(home.get(), target.activityInfo.name)).setup().get();
        idle();
        assertTrue(notes.showPrompt() instanceof NotesPartition);
    }

    @Test
    public void notesTabSyncsNotesBothWaysThroughTheFileStore() throws Exception {
        // A note written on another device: on the server before the app opens its Notes tab.
        MainActivity home = SignedInStartTest.startSignedIn();
        call("PUT", "v1/notes/init", "");
        String content = "{\"name\":\"$root\",\"children\":[{\"name\":\"paragraph\",\"children\":[{\"data\":\"typed elsewhere\"}]}]}";
        call("PUT", "v1/notes/notes", new JSONObject().put("title", "From the web").put("snippet", "typed elsewhere")
                .put("content", content).put("mtime", "2024-05-06T07:08:09.000Z").toString());

        // Opening the tab syncs (on the notes thread, which other screens' syncs may hold for a while).
        MainActivity main = openNotesTab(home);
        RecyclerView list = main.findViewById(R.id.notes_notesList);
        for (int i = 0; i < 200 && find(list, "From the web") == null; i++) {
            idle();
        }
        row(main, "From the web").performClick();
        idle();
        Intent started = shadowOf(main).getNextStartedActivity();
        ActivityController<NoteEditorActivity> editor = Robolectric.buildActivity(NoteEditorActivity.class, started).setup();
        idle();
        assertTrue(((EditText) editor.get().findViewById(R.id.et)).getText().toString().startsWith("typed elsewhere"));
        editor.pause().stop().destroy();

        // Two notes written in the app and an edit of the first reach the server once each, with their text.
        main.findViewById(R.id.fab_add).performClick();
        idle();
        edit(main, "From the phone", "typed here");
        main.findViewById(R.id.fab_add).performClick();
        idle();
        edit(main, "Second", "more");
        row(main, "From the phone").performClick();
        idle();
        edit(main, null, "edited ");
        String id = null;
        for (int i = 0; i < 200 && (id == null || !call("GET", "v1/notes/notes/" + id + "/content", null).contains("edited")); i++) {
            idle();
            id = recordOf("From the phone");
        }
        assertTrue(call("GET", "v1/notes/notes/" + id + "/content", null).contains("edited typed here"));
        assertTrue(call("GET", "v1/notes/notes/" + recordOf("Second") + "/content", null).contains("more"));
    }

    /** The id of the one note with that title in the server's notes database (asserting there is exactly one). */
    private static String recordOf(String title) throws Exception {
        JSONArray records = new JSONObject(call("GET", "v1/data/app/databases/.ext.yanotes@notes/snapshot", null))
                .getJSONObject("records").getJSONArray("items");
        String id = null;
        for (int i = 0; i < records.length(); i++) {
            if (records.getJSONObject(i).toString().contains("\"" + title + "\"")) {
                assertNull(title + " twice", id);
                id = records.getJSONObject(i).getString("record_id");
            }
        }
        return id;
    }
}
