/*
 * Runs the API client against a local file-backed store server and checks revisions, values read
 * back and how errors are mapped. setUp starts a store in a fresh temporary directory and builds
 * the client over its REST URL with a fixed session. tearDown stops the store, so each test begins
 * with no databases. The insert helper builds the single-record changes the tests post. Each
 * accepted post advances the revision by one, and a post based on an outdated revision is refused
 * with PreconditionFailedException.
 */
package com.yandex.datasync.internal.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.yandex.datasync.ClientConfig;
import com.yandex.datasync.Datatype;
import com.yandex.datasync.SessionProvider;
import com.yandex.datasync.YDSContext;
import com.yandex.datasync.internal.api.exceptions.http.NotFoundException;
import com.yandex.datasync.internal.api.exceptions.http.PreconditionFailedException;
import com.yandex.datasync.internal.model.FieldChange;
import com.yandex.datasync.internal.model.FieldChangeType;
import com.yandex.datasync.internal.model.FieldValue;
import com.yandex.datasync.internal.model.RecordChange;
import com.yandex.datasync.internal.model.RecordChangeType;
import com.yandex.datasync.internal.model.request.ChangesRequest;
import com.yandex.datasync.internal.model.response.DatabaseSnapshot;

import java.nio.file.Files;
import java.util.Collections;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.filestore.FileStore;

@RunWith(RobolectricTestRunner.class)
public class DataSyncApiTest {

    private FileStore store;
    private DataSyncApi api;

    @Before
    public void setUp() throws Exception {
        // The store is given "token"::equals as its check, so it matches exactly the string
        // "token". The session below reports uid 42 and "OAuth token" as its auth token.
        store = new FileStore(Files.createTempDirectory("store"), "token"::equals);
        ClientConfig config = new ClientConfig.Builder()
                .setBaseUrl(store.restUrl())
                .setSessionProvider(new SessionProvider() {
                    @Override
                    public String getUid() {
                        return "42";
                    }

                    @Override
                    public String getAuthToken() {
                        return "OAuth token";
                    }
                })
                .setHttpClient(new OkHttpClient())
                .build();
        api = ApiFactory.create(config);
    }

    /** A change that inserts record {@code record} of collection c with the integer field n. */
    static RecordChange insert(String record, long n) {
        // The integer travels as its decimal text, so 1700000000000 becomes "1700000000000". Every
        // change built here targets field n of collection c.
        FieldValue value = new FieldValue(Datatype.INTEGER, String.valueOf(n), 0, 0, 0, null, null);
        FieldChange field = new FieldChange();
        field.setFieldId("n");
        field.setChangeType(FieldChangeType.SET);
        field.setValue(value);
        RecordChange change = new RecordChange();
        change.setCollectionId("c");
        change.setRecordId(record);
        change.setChangeType(RecordChangeType.INSERT);
        change.setChanges(Collections.singletonList(field));
        return change;
    }

    @After
    public void tearDown() {
        // Each test starts its own store in setUp, so each one is stopped here.
        store.stop();
    }

    @Test
    public void postedChangesAreReadBackInTheSnapshot() throws Exception {
        // With autoCreate true, db is created on first access and starts at revision 0.
        assertEquals(0, api.getDatabaseInfoWithOptions(YDSContext.APP, "db", true).getRevision());

        // Posting from revision 0 to a database at revision 0 is accepted and moves it to revision
        // 1.
        long revision = api.postChanges(YDSContext.APP, "db", 0,
                new ChangesRequest("delta", Collections.singletonList(insert("r", 42)))).getRevision();
        assertEquals(1, revision);

        DatabaseSnapshot snapshot = api.getSnapshot(YDSContext.APP, "db", "c");
        assertEquals(1, snapshot.getRevision());
        assertEquals(42, snapshot.getRecords().getRecords().get(0).getFields().get(0).getValue().getIntegerValue());
        // Changes made against an older revision are refused.
        try {
            // This post is still based on revision 0 although the database is now at 1. It is
            // refused, record s is not stored, and one record remains.
            api.postChanges(YDSContext.APP, "db", 0, new ChangesRequest("stale", Collections.singletonList(insert("s", 1))));
            fail();
        } catch (PreconditionFailedException expected) {
            assertEquals(1, api.getSnapshot(YDSContext.APP, "db", "c").getRecords().getRecords().size());
        }
    }

    @Test
    public void integerBeyondIntRangeIsReadBackWhole() throws Exception {
        api.getDatabaseInfoWithOptions(YDSContext.APP, "db", true);
        // 1700000000000 is above Integer.MAX_VALUE (2147483647), so reading it back whole shows it
        // was not narrowed to int on the way.
        api.postChanges(YDSContext.APP, "db", 0,
                new ChangesRequest("delta", Collections.singletonList(insert("r", 1700000000000L))));

        DatabaseSnapshot snapshot = api.getSnapshot(YDSContext.APP, "db", "c");
        assertEquals(1700000000000L, snapshot.getRecords().getRecords().get(0).getFields().get(0).getValue().getIntegerValue());
    }

    @Test
    public void missingDatabaseFailsWithNotFound() throws Exception {
        try {
            // With autoCreate false an unknown database is not created, and the call fails with
            // NotFoundException.
            api.getDatabaseInfoWithOptions(YDSContext.APP, "missing", false);
            fail();
        } catch (NotFoundException expected) {
        }
    }
}
