/*
 * Checks that deleting a record from the local record store leaves the other records of its
 * collection in place. A snapshot holding r1 and r2 in collection notes is written through
 * SnapshotRepository. A RecordStore over the same account and database then deletes r1 and looks
 * up both records.
 */
package com.yandex.datasync.internal.database.changes;

import static org.junit.Assert.assertEquals;

import com.yandex.datasync.Datatype;
import com.yandex.datasync.YDSContext;
import com.yandex.datasync.internal.database.DatabaseHelper;
import com.yandex.datasync.internal.model.FieldValue;
import com.yandex.datasync.internal.model.response.DatabaseSnapshot;
import com.yandex.datasync.internal.model.response.FieldEntry;
import com.yandex.datasync.internal.model.response.RecordList;
import com.yandex.datasync.internal.model.response.RecordModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecordStoreTest {

    private static RecordModel record(String recordId) {
        // Each record carries one title field whose string value is its own id.
        FieldEntry field = new FieldEntry("title");
        field.setValue(new FieldValue(Datatype.STRING, recordId, 0, 0, 0, null, null));
        List<FieldEntry> fields = new ArrayList<>();
        fields.add(field);
        return new RecordModel(recordId, "notes", fields, 1);
    }

    @Test
    public void deleteRecordRemovesOnlyThatRecord() throws Exception {
        DatabaseHelper database = new DatabaseHelper(RuntimeEnvironment.getApplication(), "account");
        RecordList records = new RecordList();
        records.setRecords(Arrays.asList(record("r1"), record("r2")));
        DatabaseSnapshot snapshot = new DatabaseSnapshot();
        snapshot.setRecords(records);
        new SnapshotRepository(database.getRecordDatabase(YDSContext.APP, "db")).saveSnapshot(snapshot);
        RecordStore store = new RecordStore(database, YDSContext.APP, "db");

        // deleteRecord takes only the record id, while findRecord below looks records up by
        // collection and id.
        store.deleteRecord("r1");

        // An absent record comes back as an empty list rather than null.
        assertEquals(0, store.findRecord("notes", "r1").getRecords().size());
        assertEquals(1, store.findRecord("notes", "r2").getRecords().size());
        database.closeDatabase(YDSContext.APP, "db");
    }
}
