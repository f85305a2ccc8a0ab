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

    private static final String SNAPSHOT = "{\"records_count\":1,\"created\":\"c\",\"modified\":\"m\","
            + "\"database_id\":\".ext.yanotes@notes\",\"handle\":\"h\",\"revision\":12,\"size\":1,"
            + "\"records\":{\"items\":[{\"record_id\":\"remote-9\",\"collection_id\":\"notes\",\"revision\":12,"
            + "\"fields\":[{\"field_id\":\"title\",\"value\":{\"type\":\"string\",\"string\":\"From server\"}},"
            + "{\"field_id\":\"mtime\",\"value\":{\"type\":\"datetime\",\"datetime\":\"2020-01-02T03:04:05.000Z\"}}]}]}}";

    private static final String BODY = "{\"name\":\"$root\",\"children\":[]}";

    /** Answers the notes API calls from canned bodies instead of the network. */
    private static HttpExecutor server(List<String> paths) {
        return new HttpExecutor(new OkHttpClient.Builder().addInterceptor(chain -> {
            String path = chain.request().url().encodedPath();
            paths.add(path);
            String text = path.endsWith("/snapshot") ? SNAPSHOT
                    : path.endsWith("/notes/remote-9/content") ? BODY : "{}";
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200)
                    .message("OK").body(ResponseBody.create(MediaType.parse("application/json"), text)).build();
        }).build());
    }

    @Test
    public void firstSyncStoresTheServerSnapshotAndFetchesTheBodies() {
        List<String> paths = new ArrayList<>();
        TestNotesComponent.INSTANCE.install(server(paths));

        new NoteSync().sync();

        NotesStorage storage = new NotesStorage();
        List<Note> notes = storage.getAllNotes();
        assertEquals(1, notes.size());
        assertEquals("From server", notes.get(0).getTitle());
        assertTrue(storage.getDirtyNotes().isEmpty());
        assertTrue(paths.stream().anyMatch(p -> p.endsWith("/notes/remote-9/content")));
    }
}
