/*
 * Runs a full note sync against an HTTP client whose interceptor answers each notes API call
 * itself and logs "METHOD path" for each request. The first test syncs a one-record server
 * snapshot and expects the note stored with its body fetched. The second starts from an empty
 * snapshot with one local note and expects it created on the server and bound to the returned id
 * and revision. sync() finishes before it returns, since assertions follow it with no wait.
 */
package com.yandex.notes.library.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.yandex.notes.library.TestNotesComponent;
import com.yandex.notes.library.database.Note;
import com.yandex.notes.library.http.HttpExecutor;
import com.yandex.notes.library.storage.NotesStorage;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// In Java: NoteSync is internal to the Kotlin module, which a Kotlin test cannot reach.
@RunWith(RobolectricTestRunner.class)
public class NoteSyncTest {

    /**
     * One record, remote-9 at revision 12, with a title field and an mtime field.
     */
    private static final String SNAPSHOT = "{\"records_count\":1,\"created\":\"c\",\"modified\":\"m\","
            + "\"database_id\":\".ext.yanotes@notes\",\"handle\":\"h\",\"revision\":12,\"size\":1,"
            + "\"records\":{\"items\":[{\"record_id\":\"remote-9\",\"collection_id\":\"notes\",\"revision\":12,"
            + "\"fields\":[{\"field_id\":\"title\",\"value\":{\"type\":\"string\",\"string\":\"From server\"}},"
            + "{\"field_id\":\"mtime\",\"value\":{\"type\":\"datetime\",\"datetime\":\"2020-01-02T03:04:05.000Z\"}}]}]}}";

    /**
     * No records, so the only note after sync can be one created locally.
     */
    private static final String EMPTY_SNAPSHOT = "{\"records_count\":0,\"created\":\"c\",\"modified\":\"m\","
            + "\"database_id\":\".ext.yanotes@notes\",\"handle\":\"h\",\"revision\":1,\"size\":0,"
            + "\"records\":{\"items\":[]}}";

    /**
     * In Java, $root needs no escaping; this is the body served for remote-9's content.
     */
    private static final String BODY = "{\"name\":\"$root\",\"children\":[]}";

    /** Answers the notes API calls from canned bodies instead of the network. */
    private static HttpExecutor server(List<String> paths, String snapshot) {
        // The interceptor never calls proceed, so no request leaves the process.
        return new HttpExecutor(new OkHttpClient.Builder().addInterceptor(chain -> {
            String path = chain.request().url().encodedPath();
            paths.add(chain.request().method() + " " + path);
            // Creating a note is a PUT to the collection path itself, not to a record under it.
            boolean create = chain.request().method().equals("PUT") && path.endsWith("/notes/notes");
            // Snapshot paths get the given snapshot, remote-9's content gets BODY, a create gets
            // id new-1 with content_revision 3, and any other call gets {}.
            String text = path.endsWith("/snapshot") ? snapshot
                    : path.endsWith("/notes/remote-9/content") ? BODY
                    : create ? "{\"id\":\"new-1\",\"content_revision\":3}" : "{}";
            // A create answers 201, everything else 200, and each response carries
            // x-actual-revision 3.
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                    .code(create ? 201 : 200).message("OK").header("x-actual-revision", "3")
                    .body(ResponseBody.create(MediaType.parse("application/json"), text)).build();
        }).build());
    }

    @Test
    public void firstSyncStoresTheServerSnapshotAndFetchesTheBodies() {
        List<String> paths = new ArrayList<>();
        TestNotesComponent.INSTANCE.install(server(paths, SNAPSHOT));

        new NoteSync().sync();

        NotesStorage storage = new NotesStorage();
        List<Note> notes = storage.getAllNotes();
        assertEquals(1, notes.size());
        assertEquals("From server", notes.get(0).getTitle());
        // No dirty notes left means the body of remote-9 was fetched and stored during the same
        // sync.
        assertTrue(storage.getDirtyNotes().isEmpty());
        assertTrue(paths.stream().anyMatch(p -> p.endsWith("/notes/remote-9/content")));
    }

    @Test
    public void localNoteIsCreatedOnTheServerAndBoundToItsId() {
        List<String> paths = new ArrayList<>();
        TestNotesComponent.INSTANCE.install(server(paths, EMPTY_SNAPSHOT));
        NotesStorage storage = new NotesStorage();
        storage.createNote(1L, BODY);

        new NoteSync().sync();

        assertTrue(paths.contains("PUT /v1/notes/notes"));
        assertTrue(storage.getPendingNotes().isEmpty());
        // The create body's content_revision and the x-actual-revision header are both 3, so this
        // check does not tell which one is read.
        assertEquals(3L, storage.getNoteByRemoteId("new-1").getRevision());
    }
}
