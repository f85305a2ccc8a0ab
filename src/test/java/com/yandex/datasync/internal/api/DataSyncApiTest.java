package com.yandex.datasync.internal.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;
import com.yandex.datasync.ClientConfig;
import com.yandex.datasync.SessionProvider;
import com.yandex.datasync.YDSContext;
import com.yandex.datasync.internal.api.exceptions.http.NotFoundException;
import com.yandex.datasync.internal.model.request.ChangesRequest;
import com.yandex.datasync.internal.model.response.DatabaseSnapshot;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataSyncApiTest {

    private HttpServer server;
    private final List<String> requests = new ArrayList<>();
    private DataSyncApi api;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().toString();
            requests.add(exchange.getRequestMethod() + " " + path + " "
                    + exchange.getRequestHeaders().getFirst("Authorization") + " "
                    + exchange.getRequestHeaders().getFirst("If-Match"));
            int code = 200;
            String body;
            if (path.startsWith("/v1/data/app/databases/db/snapshot")) {
                body = "{\"revision\": 3, \"records\": {\"items\": [{\"collection_id\": \"c\","
                        + " \"record_id\": \"r\", \"revision\": 3, \"fields\": [{\"field_id\": \"n\","
                        + " \"value\": {\"type\": \"integer\", \"integer\": 42}}]}]}}";
            } else if (path.equals("/v1/data/app/databases/db/deltas")) {
                exchange.getResponseHeaders().add("ETag", "4");
                code = 201;
                body = "{}";
            } else {
                code = 404;
                body = "{\"error\": \"NotFoundError\", \"description\": \"Resource not found.\"}";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(code, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        ClientConfig config = new ClientConfig.Builder()
                .setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/")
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

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void snapshotAndPostedChangesGoThroughTheDataApi() throws Exception {
        DatabaseSnapshot snapshot = api.getSnapshot(YDSContext.APP, "db", "c");
        assertEquals(3, snapshot.getRevision());
        assertEquals(42, snapshot.getRecords().getRecords().get(0).getFields().get(0).getValue().getIntegerValue());
        assertEquals("GET /v1/data/app/databases/db/snapshot?collection_id=c OAuth token null", requests.get(0));

        long revision = api.postChanges(YDSContext.APP, "db", 3,
                new ChangesRequest("delta", Collections.emptyList())).getRevision();
        assertEquals(4, revision);
        assertEquals("POST /v1/data/app/databases/db/deltas OAuth token 3", requests.get(1));
    }

    @Test
    public void missingDatabaseFailsWithNotFound() throws Exception {
        try {
            api.getDatabaseInfoWithOptions(YDSContext.APP, "missing", false);
            fail();
        } catch (NotFoundException expected) {
            assertEquals(1, requests.size());
        }
    }
}
