/*
 * Tests TrendInformersRetriever against a fake network that answers every request with ANSWER. The
 * retriever sends a request to the TrendSource URL, and the response parser built on LinesAdapter
 * turns ANSWER into a TrendResponse. The result is stored through JsonCache, so a second retriever
 * over the same context reads it back without a new request. A disabled TrendConfig yields null
 * and sends nothing. One more test saves and reloads a TrendResponse through TrendCache using the
 * library's JSON reader adapter.
 */
package ru.yandex.searchlib.informers.trend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import com.yandex.searchlib.network2.Request;
import com.yandex.searchlib.network2.RequestExecutor;
import com.yandex.searchlib.network2.RequestExecutorFactory;
import com.yandex.searchlib.network2.Response;
import com.yandex.searchlib.network2.ResponseListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import ru.yandex.searchlib.TrendChecker;
import ru.yandex.searchlib.TrendConfig;
import ru.yandex.searchlib.cache.JsonCache;
import ru.yandex.searchlib.informers.TimeMachine;
import ru.yandex.searchlib.json.BaseJsonReaderAdapterFactory;
import ru.yandex.searchlib.json.JsonAdapter;
import ru.yandex.searchlib.json.JsonReaderTrendResponseJsonAdapterFactory;

@RunWith(RobolectricTestRunner.class)
public class TrendInformersRetrieverTest {

    /** The trend server's answer in the line format of LinesAdapter: ttl, then one query a line. */
    private static final String ANSWER = "3600\nweather today\nnews";

    /** Reads and writes TrendResponse as lines (the library's JSON adapter is not in the build yet). */
    static final class LinesAdapter implements JsonAdapter<TrendResponse> {
        @Override
        public TrendResponse fromJson(InputStream stream) throws IOException {
            // The whole body is read, decoded as UTF-8 and split on newlines; ANSWER gives
            // ["3600", "weather today", "news"].
            final String[] lines = new String(readAll(stream), StandardCharsets.UTF_8).split("\n");
            // The first line becomes the ttl (3600) and the rest are copied into a mutable list
            // (["weather today", "news"]). An empty body splits to [""], and parseLong then throws
            // NumberFormatException.
            return new TrendResponse(Long.parseLong(lines[0]),
                    new ArrayList<>(Arrays.asList(lines).subList(1, lines.length)), null);
        }

        @Override
        public String toJson(TrendResponse response) {
            // This mirrors fromJson: the ttl, then each query on its own line with no trailing
            // newline, so writing what was read from ANSWER yields ANSWER again.
            final StringBuilder out = new StringBuilder().append(response.getTtl());
            for (String query : response.getQueries()) {
                out.append('\n').append(query);
            }
            return out.toString();
        }

        @Override
        public void toJson(TrendResponse response, OutputStream stream) throws IOException {
            stream.write(toJson(response).getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public int getVersion() {
            return 1;
        }

        /**
         * Copies the stream to its end in 1 KB chunks; read returns -1 at end of stream, which
         * ends the loop.
         */
        private static byte[] readAll(InputStream in) throws IOException {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        }
    }

    /** Answers every request by running its own parser on ANSWER; records the URLs asked. */
    private final List<Uri> asked = new ArrayList<>();
    /**
     * Every executor the factory creates behaves the same way, whatever response type R is
     * requested.
     */
    private final RequestExecutorFactory server = new RequestExecutorFactory() {
        @Override
        public <R extends Response> RequestExecutor<R> createExecutor() {
            return new RequestExecutor<R>() {
                @Override
                public void executeAsync(Request<R> request, Executor executor, ResponseListener<R> listener) {
                    // The asynchronous path throws, so any use of it by the retriever fails the
                    // test.
                    throw new UnsupportedOperationException();
                }

                @Override
                public R execute(Request<R> request) throws java.io.IOException,
                        com.yandex.searchlib.network2.IncorrectResponseException, InterruptedException {
                    // The URL is recorded before parsing, so a request still counts in asked even
                    // if the parser throws.
                    asked.add(request.getUrl());
                    // The request's own parser, whichever one the retriever attached, receives
                    // ANSWER's bytes, so the retriever's parsing path runs.
                    return request.getParser().parse(
                            new ByteArrayInputStream(ANSWER.getBytes(StandardCharsets.UTF_8)));
                }
            };
        }
    };

    /**
     * Builds a retriever whose config reports the given enabled flag and trend id "trend", and
     * whose checker calls data available, recent and non-empty. Its source returns a fixed URL.
     * Each call makes a new JsonCache over the same context, and the cache test below depends on
     * this to see data stored by an earlier retriever.
     */
    private TrendInformersRetriever retriever(final Context context, final boolean enabled) {
        final TrendConfig config = new TrendConfig() {
            @Override
            public boolean isEnabled() {
                return enabled;
            }

            @Override
            public String getTrendId() {
                return "trend";
            }
        };
        final TrendChecker checker = new TrendChecker() {
            @Override
            public boolean isAvailable() {
                return true;
            }

            @Override
            public boolean isRecent(TrendData trendData) {
                return true;
            }

            @Override
            public boolean hasEmptyText(TrendData trendData) {
                return false;
            }
        };
        final TrendSource source = new TrendSource() {
            @Override
            public Uri getUrl() {
                return Uri.parse("https://trend.example/trends");
            }
        };
        return new TrendInformersRetriever(config, checker, source,
                new BaseJsonReaderAdapterFactory<TrendResponse>() {
                    @Override
                    protected JsonAdapter<TrendResponse> createAdapter() {
                        return new LinesAdapter();
                    }
                }, new JsonCache(context), server,
                new TimeMachine.DummyTimeMachine());
    }

    @Test
    public void trendsAreFetchedFromTheSourceUrlAndKeptForAnHour() {
        final Context context = ApplicationProvider.getApplicationContext();
        final TrendInformersRetriever retriever = retriever(context, true);
        final Set<String> ids = Collections.singleton("trend");
        // Before anything has been fetched, the age reads Long.MAX_VALUE.
        assertEquals(Long.MAX_VALUE, retriever.getAgeFor(context, ids));

        final Map data = retriever.retrieve(context, ids);

        // The retriever sent exactly one request, and it went to the source URL.
        assertEquals(Collections.singletonList(Uri.parse("https://trend.example/trends")), asked);
        // The first query of ANSWER becomes the query of the TrendData stored under "trend".
        assertEquals("weather today", ((TrendData) data.get("trend")).getQuery());
        // Fresh data is younger than the update interval, so the updater leaves it alone.
        assertEquals(TimeUnit.HOURS.toMillis(1), retriever.getMinAge(context));
        assertTrue(retriever.getAgeFor(context, ids) < retriever.getMinAge(context));

        // Another retriever (as after a restart) reads the answer back from the cache file.
        final Map cached = retriever(context, true).retrieveCached(context, ids);
        // A new retriever finds the earlier answer through retrieveCached.
        assertEquals("weather today", ((TrendData) cached.get("trend")).getQuery());
        // JUnit creates a fresh test instance, and so a fresh asked list, for each test; one entry
        // here means the cached read sent no second request.
        assertEquals(1, asked.size());
    }

    @Test
    public void trendsWithoutMetaAreReadBackFromTheCacheFile() {
        final Context context = ApplicationProvider.getApplicationContext();
        // This test uses the library's JSON reader adapter instead of LinesAdapter.
        final JsonAdapter<TrendResponse> adapter =
                new JsonReaderTrendResponseJsonAdapterFactory().createTypedAdapter();
        // The response is saved with a null third constructor argument, ttl 3600 and one query.
        new TrendCache(adapter, new JsonCache(context)).save(
                new TrendResponse(3600, Collections.singletonList("weather today"), null));

        // Another cache (as after a restart) reads the file back.
        final TrendResponse cached = (TrendResponse) new TrendCache(adapter, new JsonCache(context)).load();
        // A second TrendCache over a new JsonCache loads the same single query, so the saved file
        // round-trips through this adapter.
        assertEquals(Collections.singletonList("weather today"), cached.getQueries());
    }

    @Test
    public void disabledTrendsAskNothing() {
        final Context context = ApplicationProvider.getApplicationContext();
        final TrendInformersRetriever retriever = retriever(context, false);

        // With the config disabled, retrieve returns null.
        assertNull(retriever.retrieve(context, Collections.singleton("trend")));
        // No request reached the fake server.
        assertTrue(asked.isEmpty());
    }
}
