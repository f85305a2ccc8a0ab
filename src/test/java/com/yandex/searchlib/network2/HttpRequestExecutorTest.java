/*
 * Runs HttpRequestExecutor against a JDK HttpServer on the loopback address. A fresh server is
 * started before each test and stopped after it. The "/informers" context returns gzip-compressed
 * JSON and records the User-Agent it receives. The "/missing" context answers 404 with no body.
 * Each request is built by get(), and the executor comes from a builder with a silent logger and
 * byte counting turned on. The tests check decompression, parsing, the request header, the request
 * stats and the error thrown for a non-200 status.
 */
package com.yandex.searchlib.network2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.net.Uri;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestExecutorTest {

    /**
     * Bound to a port chosen by the OS, so get() must read the actual port from
     * server.getAddress().
     */
    private HttpServer server;
    /**
     * Written on the server's handler thread and read by the test after execute returns.
     */
    private String lastUserAgent;

    /**
     * Holds the whole response body as a string; the request stats come from the base class.
     */
    static class TextResponse extends BaseResponseWithRequestStat {
        final String text;

        TextResponse(String text) {
            this.text = text;
        }
    }

    /**
     * A GET request with no body and no content type. Its only header is User-Agent
     * "SearchLibTest", which the "/informers" handler records.
     */
    private Request<TextResponse> get(final String path) {
        return new Request<TextResponse>() {
            public Uri getUrl() {
                return Uri.parse("http://127.0.0.1:" + server.getAddress().getPort() + path);
            }

            public String getMethod() {
                return "GET";
            }

            public byte[] getBody() {
                return null;
            }

            public Map<String, String> getHeaders() {
                return Collections.singletonMap("User-Agent", "SearchLibTest");
            }

            public Parser<TextResponse> getParser() {
                return new Parser<TextResponse>() {
                    // Reads the stream to the end in 256-byte chunks, then decodes the bytes as
                    // UTF-8 in one go, so a multi-byte character split across chunks still decodes
                    // correctly.
                    public TextResponse parse(InputStream stream) throws java.io.IOException {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buf = new byte[256];
                        for (int n; (n = stream.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                        }
                        return new TextResponse(out.toString("UTF-8"));
                    }
                };
            }

            public String getContentType() {
                return null;
            }
        };
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS pick a free port; a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/informers", exchange -> {
            lastUserAgent = exchange.getRequestHeaders().getFirst("User-Agent");
            // The body is compressed into memory first, so its exact length is known for
            // sendResponseHeaders before any body bytes are written.
            ByteArrayOutputStream gz = new ByteArrayOutputStream();
            try (GZIPOutputStream zip = new GZIPOutputStream(gz)) {
                zip.write("{\"weather\":21}".getBytes("UTF-8"));
            }
            // This header tells the client that the body is gzip data that must be decompressed
            // before parsing.
            exchange.getResponseHeaders().add("Content-Encoding", "gzip");
            exchange.sendResponseHeaders(200, gz.size());
            try (OutputStream body = exchange.getResponseBody()) {
                gz.writeTo(body);
            }
        });
        server.createContext("/missing", exchange -> {
            // A length of -1 tells HttpServer that no body follows.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        // A delay of 0 closes the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    /**
     * The logger discards everything and isLoggable always returns false, so the tests produce no
     * log output.
     */
    private HttpRequestExecutor<TextResponse> executor() {
        return new HttpRequestExecutor.Builder<TextResponse>(new Logger() {
            public void log(String tag, int logLevel, String message) {
            }

            public void debug(String tag, String message) {
            }

            public void logException(String tag, String message, Throwable t) {
            }

            public boolean isLoggable(String tag, int level) {
                return false;
            }
        }).setTrafficTag(0x534C).setCountBytes(true).build();
    }

    @Test
    public void gzippedAnswerIsDecodedParsedAndTimed() throws Exception {
        TextResponse response = executor().execute(get("/informers"));

        // The parsed text equals the uncompressed JSON, so the executor decompressed the gzip body
        // before handing it to the parser.
        assertEquals("{\"weather\":21}", response.text);
        assertEquals("SearchLibTest", lastUserAgent);
        RequestStat stat = response.getRequestStat();
        assertEquals(200, stat.errCode);
        // Only a positive byte count is checked, not an exact number.
        assertTrue("compressed bytes are counted", stat.requestBytes > 0);
    }

    @Test
    public void answerOtherThanOkIsABadResponseCode() throws Exception {
        try {
            // The parser must never be reached for a 404; the executor has to throw
            // BadResponseCodeException first.
            executor().execute(get("/missing"));
            fail("404 must not be parsed");
        } catch (BadResponseCodeException expected) {
        }
    }
}
