package com.yandex.datasync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.yandex.datasync.data.DatabaseInfo;
import com.yandex.datasync.data.RecordCollection;
import com.yandex.datasync.data.Snapshot;
import com.yandex.datasync.data.SyncError;
import com.yandex.datasync.internal.errors.ApiExceptionMapper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataSyncTest {

    private HttpServer server;
    private final List<String> requests = new ArrayList<>();
    private RecordCollection collection;
    private SyncError error;

    @After
    public void tearDown() {
        server.stop(0);
    }

    private DataSync startClient() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String request = exchange.getRequestMethod() + " " + exchange.getRequestURI();
            requests.add(request);
            String body;
            int code = 200;
            if (request.equals("PUT /v1/data/app/databases/.ext.lenta@lenta_blocks")) {
                body = "{\"database_id\": \".ext.lenta@lenta_blocks\", \"revision\": 3}";
            } else if (request.startsWith("GET /v1/data/app/databases/.ext.lenta@lenta_blocks/snapshot")) {
                body = "{\"revision\": 3, \"records\": {\"items\": [{\"collection_id\": \"index\","
                        + " \"record_id\": \"next_index\", \"revision\": 3, \"fields\": [{\"field_id\":"
                        + " \"collection_id\", \"value\": {\"type\": \"string\", \"string\": \"b1\"}}]}]}}";
            } else {
                code = 404;
                body = "{\"error\": \"NotFoundError\"}";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(code, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        DataSync dataSync = new DataSync(RuntimeEnvironment.getApplication());
        dataSync.init(new ClientConfig.Builder()
                .setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/")
                .setSessionProvider(SessionProvider.forUid("42"))
                .setHttpClient(new OkHttpClient())
                .setExceptionMapper(new ApiExceptionMapper())
                .setSyncPolicy((context, databaseId) -> databaseId.equals(".ext.lenta@lenta_blocks"))
                .build());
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
        for (int i = 0; i < 500 && collection == null && error == null; i++) {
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
        assertEquals("PUT /v1/data/app/databases/.ext.lenta@lenta_blocks", requests.get(0));

        collection = null;
        dataSync.requestCollection(YDSContext.APP, ".ext.lenta@lenta_blocks", "index");
        awaitResult();
        assertEquals("b1", collection.getRecord("next_index").getField("collection_id").getStringValue());
        assertEquals(2, requests.size());
    }

    @Test
    public void failedRequestIsReportedAsSyncError() throws Exception {
        DataSync dataSync = startClient();
        dataSync.syncCollection(YDSContext.APP, "missing", "index");
        awaitResult();

        assertEquals(ErrorType.HTTP_NOT_FOUND, error.getErrorType());
    }
}
