/*
 * Runs the DataSync client against a local FileStore server. startClient seeds the server's lenta
 * blocks database with one record through the raw API, then starts a client whose listener stores
 * each delivered collection or error in a field. Each test starts a request and calls awaitResult,
 * which polls until one of those fields is set, then checks the field. tearDown stops the store
 * after each test.
 */
package com.yandex.datasync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yandex.datasync.data.DatabaseInfo;
import com.yandex.datasync.data.RecordCollection;
import com.yandex.datasync.data.Snapshot;
import com.yandex.datasync.data.SyncError;
import com.yandex.datasync.internal.api.ApiFactory;
import com.yandex.datasync.internal.api.DataSyncApi;
import com.yandex.datasync.internal.errors.ApiExceptionMapper;
import com.yandex.datasync.internal.model.FieldChange;
import com.yandex.datasync.internal.model.FieldChangeType;
import com.yandex.datasync.internal.model.FieldValue;
import com.yandex.datasync.internal.model.RecordChange;
import com.yandex.datasync.internal.model.RecordChangeType;
import com.yandex.datasync.internal.model.request.ChangesRequest;

import java.nio.file.Files;
import java.util.Collections;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.filestore.FileStore;

@RunWith(RobolectricTestRunner.class)
public class DataSyncTest {

    /**
     * Set by startClient. tearDown calls stop on it, so each test must call startClient first.
     */
    private FileStore store;
    /**
     * Set from the listener's callbacks and read by awaitResult, where null means no result has
     * arrived yet.
     */
    private RecordCollection collection;
    private SyncError error;

    @After
    public void tearDown() {
        store.stop();
    }

    private DataSync startClient() throws Exception {
        store = new FileStore(Files.createTempDirectory("store"), "token"::equals);
        // The seeding API and the client share this session: uid 42 with the same token.
        SessionProvider session = new SessionProvider() {
            @Override
            public String getUid() {
                return "42";
            }

            @Override
            public String getAuthToken() {
                return "OAuth token";
            }
        };
        // The feed's index collection on the server, as another device left it.
        DataSyncApi api = ApiFactory.create(new ClientConfig.Builder().setBaseUrl(store.restUrl()).setSessionProvider(session)
                .setHttpClient(new OkHttpClient()).build());
        // Called before postChanges, which writes into the same database.
        api.getDatabaseInfoWithOptions(YDSContext.APP, ".ext.lenta@lenta_blocks", true);
        FieldChange field = new FieldChange();
        field.setFieldId("collection_id");
        field.setChangeType(FieldChangeType.SET);
        field.setValue(new FieldValue(Datatype.STRING, "b1", 0, 0, 0, null, null));
        RecordChange record = new RecordChange();
        record.setCollectionId("index");
        record.setRecordId("next_index");
        record.setChangeType(RecordChangeType.INSERT);
        record.setChanges(Collections.singletonList(field));
        // Base revision 0. The inserted record next_index in collection index, holding
        // collection_id b1, is what the first test expects to read back.
        api.postChanges(YDSContext.APP, ".ext.lenta@lenta_blocks", 0, new ChangesRequest("d1", Collections.singletonList(record)));
        DataSync dataSync = new DataSync(RuntimeEnvironment.getApplication());
        // The client's own config adds an exception mapper and a sync policy that returns true
        // only for the lenta blocks database id.
        dataSync.init(new ClientConfig.Builder()
                .setBaseUrl(store.restUrl())
                .setSessionProvider(session)
                .setHttpClient(new OkHttpClient())
                .setExceptionMapper(new ApiExceptionMapper())
                .setSyncPolicy((context, databaseId) -> databaseId.equals(".ext.lenta@lenta_blocks"))
                .build());
        // Only two callbacks keep anything: the latest delivered collection and the latest error.
        // The others are empty.
        dataSync.addListener(new DataSyncListener() {
            @Override
            public void onDatabaseSynced(DatabaseInfo database) {
            }

            @Override
            public void onDatabaseInfoRetrieved(DatabaseInfo database) {
            }

            @Override
            public void onDatabaseReset(YDSContext context, String databaseId) {
            }

            @Override
            public void onSnapshotRetrieved(Snapshot snapshot, long revision) {
            }

            @Override
            public void onCollectionRetrieved(RecordCollection result, long revision) {
                collection = result;
            }

            @Override
            public void onCollectionReset(YDSContext context, String databaseId, String collectionId) {
            }

            @Override
            public void onError(SyncError syncError) {
                error = syncError;
            }
        });
        return dataSync;
    }

    private void awaitResult() throws InterruptedException {
        // Polls every 10 ms for at most 6000 rounds, roughly a minute of sleeping, and stops as
        // soon as either field is set. Each round idles the main looper so that callbacks posted
        // there run. On timeout it returns quietly and the asserts that follow fail.
        for (int i = 0; i < 6000 && collection == null && error == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void syncedCollectionIsDeliveredAndKeptLocally() throws Exception {
        DataSync dataSync = startClient();
        dataSync.syncCollection(YDSContext.APP, ".ext.lenta@lenta_blocks", "index");
        awaitResult();

        assertNotNull(collection);
        assertEquals("b1", collection.getRecord("next_index").getField("collection_id").getStringValue());

        // Kept locally: read again with the server gone.
        store.stop();
        // Cleared so that awaitResult waits for a new delivery instead of returning at once on the
        // first one.
        collection = null;
        dataSync.requestCollection(YDSContext.APP, ".ext.lenta@lenta_blocks", "index");
        awaitResult();
        assertEquals("b1", collection.getRecord("next_index").getField("collection_id").getStringValue());
    }

    @Test
    public void failedRequestIsReportedAsSyncError() throws Exception {
        DataSync dataSync = startClient();
        // This database id was never seeded on the server. The request must fail, and the failure
        // must be mapped to HTTP_NOT_FOUND.
        dataSync.syncCollection(YDSContext.APP, "missing", "index");
        awaitResult();

        assertEquals(ErrorType.HTTP_NOT_FOUND, error.getErrorType());
    }
}
