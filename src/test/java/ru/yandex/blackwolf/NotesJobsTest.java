package ru.yandex.blackwolf;

import static org.junit.Assert.assertEquals;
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

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.yandex.notes.library.database.Note;
import com.yandex.notes.library.editor.NoteEditorActivity;
import com.yandex.notes.library.search.SearchNotesActivity;
import com.yandex.notes.library.storage.NotesStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import ru.yandex.blackwolf.banner.notes.NotesBannerFragment;
import ru.yandex.blackwolf.banner.photoicon.PhotoBannerFragment;
import ru.yandex.blackwolf.notes.NotesPartition;
import ru.yandex.blackwolf.notes.NotesShortcutPinnedBroadcastReceiver;

/** The Notes tab of the signed-in home screen and the note editor it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTest.App.class, shadows = SignedInStartTest.SyncStatusShadow.class)
public class NotesJobsTest {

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
        MainActivity main = SignedInStartTest.startSignedIn();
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

    private static View row(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.notes_notesList);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.getLayoutManager().findViewByPosition(0);
    }

    /** The app's notes database outlives a test (the library holds it), so a test finds its own note by title. */
    private static Note shopping(NotesStorage storage) {
        return storage.getAllNotes().stream().filter(note -> note.getTitle().equals("Shopping")).findFirst().get();
    }

    @Test
    public void newNoteIsWrittenSavedListedAndReopenedUnchanged() {
        MainActivity main = openNotesTab();

        // "New" (the home screen's button) opens the editor on a new note; title and text typed there are saved on leaving.
        main.findViewById(R.id.fab_add).performClick();
        idle();
        edit(main, "Shopping", "milk\nbread");
        View row = row(main);
        assertEquals("Shopping", ((TextView) row.findViewById(R.id.notes_file_name)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.notes_file_status)).getText().toString().contains("milk"));

        // Opened from the list and left untouched, the note keeps its time and text.
        NotesStorage storage = new NotesStorage();
        Note saved = shopping(storage);
        row.performClick();
        idle();
        edit(main, null, null);
        assertEquals(saved, shopping(storage));

        // Opened again and added to, it is saved with the new text.
        row(main).performClick();
        idle();
        edit(main, null, "eggs ");
        assertTrue(shopping(storage).getSnippet().contains("eggs"));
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

    @Test
    public void notesBannerPinsTheShortcutThatOpensTheNotesTab() throws Exception {
        SignedInStartTest.startSignedIn();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        idle();
        // The photo-icon promo comes first; once it is closed, the next visit to the home screen offers the notes icon.
        assertTrue(home.get().getSupportFragmentManager().findFragmentById(R.id.banner).getChildFragmentManager()
                .findFragmentById(R.id.promo_controller_container) instanceof PhotoBannerFragment);
        home.get().findViewById(ViewIds.Id.bannerCloseButton).performClick();
        idle();
        home.pause().stop().restart().start().resume();
        idle();
        assertTrue(home.get().getSupportFragmentManager().findFragmentById(R.id.banner).getChildFragmentManager()
                .findFragmentById(R.id.promo_controller_container) instanceof NotesBannerFragment);

        // Its button asks the launcher to pin the notes shortcut; the launcher's "pinned" callback closes the banner.
        home.get().findViewById(ViewIds.Id.bannerActionButton).performClick();
        idle();
        ShortcutInfo shortcut = home.get().getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0);
        assertEquals("notes", shortcut.getId());
        PendingIntent.getBroadcast(home.get(), 0, new Intent(home.get(), NotesShortcutPinnedBroadcastReceiver.class),
                PendingIntent.FLAG_NO_CREATE).send();
        idle();
        assertNull(home.get().getSupportFragmentManager().findFragmentById(R.id.banner).getChildFragmentManager()
                .findFragmentById(R.id.promo_controller_container));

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
}
