package ru.yandex.blackwolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.yandex.notes.library.database.Note;
import com.yandex.notes.library.editor.NoteEditorActivity;
import com.yandex.notes.library.storage.NotesStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import ru.yandex.blackwolf.notes.NotesPartition;

/** The Notes tab of the signed-in home screen and the note editor it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTest.Start.class, shadows = SignedInStartTest.SyncStatusShadow.class)
public class NotesJobsTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static MainActivity openNotesTab() {
        MainActivity main = SignedInStartTest.startSignedIn();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.notes);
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

    @Test
    public void newNoteIsWrittenSavedListedAndReopenedUnchanged() {
        MainActivity main = openNotesTab();

        // "New" on the list opens the editor on a new note; title and text typed there are saved on leaving.
        main.findViewById(R.id.notes_fab).performClick();
        idle();
        edit(main, "Shopping", "milk\nbread");
        View row = row(main);
        assertEquals("Shopping", ((TextView) row.findViewById(R.id.notes_file_name)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.notes_file_status)).getText().toString().contains("milk"));

        // Opened from the list and left untouched, the note keeps its time and text.
        NotesStorage storage = new NotesStorage();
        Note saved = storage.getAllNotes().get(0);
        row.performClick();
        idle();
        edit(main, null, null);
        assertEquals(saved, storage.getAllNotes().get(0));

        // Opened again and added to, it is saved with the new text.
        row(main).performClick();
        idle();
        edit(main, null, "eggs ");
        assertTrue(storage.getAllNotes().get(0).getSnippet().contains("eggs"));
    }
}
