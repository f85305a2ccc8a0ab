/*
 * Drives the sync merge step over a local database, using an api that records every posted change
 * request and answers with the next revision. setUp stores a server snapshot at revision 5 whose
 * record r1 has title Old and a two-item tags list. withServerDelta builds a merger holding the
 * server delta to revision 6, which sets that title to Theirs. Local edits go in through
 * ChangeStorage before a merger is built, and results are read back through SnapshotRepository.
 * The tests check which side's title ends up stored, when changes are posted, and that a failing
 * change batch stores none of its changes.
 */
package com.yandex.datasync.internal.sync.steps.merge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.squareup.moshi.Moshi;
import com.yandex.datasync.MergeWinner;
import com.yandex.datasync.YDSContext;
import com.yandex.datasync.internal.api.DataSyncApi;
import com.yandex.datasync.internal.api.retrofit.adapters.DatatypeAdapter;
import com.yandex.datasync.internal.api.retrofit.adapters.FieldChangeAdapter;
import com.yandex.datasync.internal.api.retrofit.adapters.FieldChangeTypeAdapter;
import com.yandex.datasync.internal.api.retrofit.adapters.FieldValueAdapter;
import com.yandex.datasync.internal.api.retrofit.adapters.RecordChangeAdapter;
import com.yandex.datasync.internal.api.retrofit.adapters.RecordChangeTypeAdapter;
import com.yandex.datasync.internal.database.DatabaseHelper;
import com.yandex.datasync.internal.database.changes.ChangeStorage;
import com.yandex.datasync.internal.database.changes.SnapshotRepository;
import com.yandex.datasync.internal.database.excpetions.RecordAlreadyExistsException;
import com.yandex.datasync.internal.model.FieldChange;
import com.yandex.datasync.internal.model.FieldValue;
import com.yandex.datasync.internal.model.RecordChange;
import com.yandex.datasync.internal.model.request.ChangesRequest;
import com.yandex.datasync.internal.model.response.ChangeSet;
import com.yandex.datasync.internal.model.response.ChangesResponse;
import com.yandex.datasync.internal.model.response.DatabaseInfo;
import com.yandex.datasync.internal.model.response.DatabaseSnapshot;
import com.yandex.datasync.internal.model.response.RecordModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MergerTest {

    /**
     * Snapshot at revision 5: record r1 in notes, with title "Old" and tags [1, 2].
     */
    private static final String SNAPSHOT = "{\"revision\": 5, \"records_count\": 1, \"records\": {\"items\": ["
            + "{\"collection_id\": \"notes\", \"record_id\": \"r1\", \"revision\": 5, \"fields\": ["
            + "{\"field_id\": \"title\", \"value\": {\"type\": \"string\", \"string\": \"Old\"}},"
            + "{\"field_id\": \"tags\", \"value\": {\"type\": \"list\", \"list\": ["
            + "{\"type\": \"integer\", \"integer\": 1}, {\"type\": \"integer\", \"integer\": 2}]}}]}]}}";

    /**
     * Delta from base revision 5 to 6, holding one update that sets r1's title to "Theirs".
     */
    private static final String DELTAS = "{\"base_revision\": 5, \"revision\": 6, \"items\": [{\"revision\": 6,"
            + " \"changes\": [{\"change_type\": \"update\", \"collection_id\": \"notes\", \"record_id\": \"r1\","
            + " \"changes\": [{\"change_type\": \"set\", \"field_id\": \"title\","
            + " \"value\": {\"type\": \"string\", \"string\": \"Theirs\"}}]}]}]}";

    /**
     * When the JSON fixtures are parsed, FieldChange, RecordChange and FieldValue go through the
     * adapters registered for their classes, and the three type enums through their own adapters.
     */
    private final Moshi moshi = new Moshi.Builder()
            .add(FieldChange.class, new FieldChangeAdapter())
            .add(RecordChange.class, new RecordChangeAdapter())
            .add(FieldValue.class, new FieldValueAdapter())
            .add(new DatatypeAdapter())
            .add(new FieldChangeTypeAdapter())
            .add(new RecordChangeTypeAdapter())
            .build();

    /**
     * Every request the api below receives is appended here in order, so its size counts the posts
     * made in a test.
     */
    private final List<ChangesRequest> posted = new ArrayList<>();
    private DatabaseHelper database;

    @Before
    public void setUp() throws Exception {
        database = new DatabaseHelper(RuntimeEnvironment.getApplication(), "account");
        // api is a field declared further down, but all field initializers run when the test
        // instance is built, before this @Before method.
        Merger initial = new Merger(YDSContext.APP, "db", database, api, false);
        initial.replaceSnapshot(moshi.adapter(DatabaseSnapshot.class).fromJson(SNAPSHOT));
        // Applying the replaced snapshot yields its revision, 5.
        assertEquals(5, initial.build().apply());
    }

    private Merger withServerDelta() throws Exception {
        Merger merger = new Merger(YDSContext.APP, "db", database, api, false);
        merger.addChanges(moshi.adapter(ChangeSet.class).fromJson(DELTAS));
        // The merger starts from revision 5, matching the delta's base revision.
        merger.setRevision(5);
        return merger;
    }

    private void changeTitleLocally(String title) {
        // A later merger picks up the saved change and posts it, as
        // localChangesArePostedAgainstTheLatestRevision shows.
        new ChangeStorage(database, YDSContext.APP, "db").saveChanges(Collections.singletonList(titleChange(title)));
    }

    private static RecordChange titleChange(String title) {
        FieldValue value = new FieldValue(com.yandex.datasync.Datatype.STRING, title, 0, 0, 0, null, null);
        FieldChange change = new FieldChange();
        change.setChangeType(com.yandex.datasync.internal.model.FieldChangeType.SET);
        change.setFieldId("title");
        change.setValue(value);
        RecordChange record = new RecordChange();
        record.setCollectionId("notes");
        record.setRecordId("r1");
        record.setChangeType(com.yandex.datasync.internal.model.RecordChangeType.UPDATE);
        record.setChanges(Collections.singletonList(change));
        return record;
    }

    private RecordModel storedRecord() {
        // readRecords is called with null for both arguments. The assertion requires exactly one
        // record back: r1 from the snapshot.
        List<RecordModel> records = new SnapshotRepository(database.getRecordDatabase(YDSContext.APP, "db"))
                .readRecords(null, null);
        assertEquals(1, records.size());
        return records.get(0);
    }

    private String storedTitle() {
        for (com.yandex.datasync.internal.model.response.FieldEntry field : storedRecord().getFields()) {
            if (field.getFieldId().equals("title")) {
                return field.getValue().getStringValue();
            }
        }
        // Null when r1 has no title field.
        return null;
    }

    @Test
    public void serverSnapshotAndDeltasAreStoredLocally() throws Exception {
        assertEquals("Old", storedTitle());
        // The delta moves the database from 5 to 6 with no local changes, so nothing is posted.
        assertEquals(6, withServerDelta().build().apply());

        assertEquals("Theirs", storedTitle());
        assertTrue(posted.isEmpty());
        RecordModel record = storedRecord();
        // Only title changed, and the tags field is still there beside it, making two fields in
        // all.
        assertEquals(2, record.getFields().size());
    }

    @Test
    public void localChangesArePostedAgainstTheLatestRevision() throws Exception {
        changeTitleLocally("Mine");

        Merger merger = new Merger(YDSContext.APP, "db", database, api, false);
        merger.setRevision(5);
        // No server delta is added. The result 6 comes from the post answering with fromRevision 5
        // plus 1.
        assertEquals(6, merger.build().apply());

        assertEquals(1, posted.size());
        RecordChange sent = posted.get(0).getChanges().get(0);
        assertEquals("r1", sent.getRecordId());
        assertEquals("Mine", sent.getChanges().get(0).getValue().getStringValue());
        assertEquals("Mine", storedTitle());
        // Once posted, the pending change is gone from ChangeStorage.
        assertTrue(new ChangeStorage(database, YDSContext.APP, "db").loadRecordChanges().isEmpty());
    }

    @Test
    public void conflictingChangeOfTheLosingSideIsDropped() throws Exception {
        changeTitleLocally("Mine");
        // Without setMergeWinner, the server's Theirs overrides the local Mine on the same field,
        // and the local change is not posted.
        withServerDelta().build().apply();
        assertTrue(posted.isEmpty());
        assertEquals("Theirs", storedTitle());

        changeTitleLocally("Mine again");
        // With MergeWinner.MINE the same conflict keeps the local title, which is then posted
        // once.
        Merger mineWins = withServerDelta().setMergeWinner(MergeWinner.MINE);
        mineWins.build().apply();
        assertEquals(1, posted.size());
        assertEquals("Mine again", storedTitle());
    }

    @Test
    public void aChangeBatchThatFailsStoresNoneOfItsChanges() {
        RecordChange insertAgain = new RecordChange();
        insertAgain.setCollectionId("notes");
        insertAgain.setRecordId("r1");
        insertAgain.setChangeType(com.yandex.datasync.internal.model.RecordChangeType.INSERT);
        insertAgain.setChanges(Collections.emptyList());

        // The title update is valid on its own, but inserting r1 again fails with
        // RecordAlreadyExistsException. The title stays Old, so the update in the same batch is
        // not stored either.
        assertThrows(RecordAlreadyExistsException.class, () -> new ChangeStorage(database, YDSContext.APP, "db")
                .saveChanges(Arrays.asList(titleChange("Mine"), insertAgain)));
        assertEquals("Old", storedTitle());
    }

    private final DataSyncApi api = new DataSyncApi() {
        @Override
        public ChangesResponse postChanges(YDSContext context, String databaseId, long fromRevision,
                                           ChangesRequest changesRequest) {
            posted.add(changesRequest);
            ChangesResponse response = new ChangesResponse();
            // Each post is answered with the next revision, so a post from 5 returns 6.
            response.setRevision(fromRevision + 1);
            return response;
        }

        @Override
        public DatabaseInfo createDatabase(YDSContext context, String databaseId) {
            // Every other API call throws UnsupportedOperationException, so any merge step that
            // calls one of them fails.
            throw new UnsupportedOperationException();
        }

        @Override
        public DatabaseInfo getDatabaseInfoWithOptions(YDSContext context, String databaseId, boolean autoCreate) {
            throw new UnsupportedOperationException();
        }

        @Override
        public ChangeSet getChangesSince(YDSContext context, String databaseId, long sinceRevision) {
            throw new UnsupportedOperationException();
        }

        @Override
        public DatabaseSnapshot getSnapshot(YDSContext context, String databaseId, String collectionId) {
            throw new UnsupportedOperationException();
        }

        @Override
        public DatabaseSnapshot getLatestSnapshot(YDSContext context, String databaseId) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean removeDatabase(YDSContext context, String databaseId) {
            throw new UnsupportedOperationException();
        }
    };
}
