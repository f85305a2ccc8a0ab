/*
 * Checks the JSON adapter that turns a history server response into a LoadHistoryResponse. Items
 * are read into a timestamped array ordered by time. History is kept only when the status is 200,
 * and a missing status reads as 500. An item without "time" makes the whole parse fail with
 * JsonException.
 */
package com.yandex.suggest.history.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.yandex.searchlib.json.JsonAdapter;
import com.yandex.searchlib.json.JsonException;
import com.yandex.suggest.util.TimestampUtils;
import com.yandex.suggest.util.TimestampedSparseArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class HistoryResponseAdapterFactoryTest {

    /**
     * Wraps the JSON text in a UTF-8 byte stream, which is what the adapter reads.
     */
    private static InputStream json(String s) throws IOException {
        return new ByteArrayInputStream(s.getBytes("UTF-8"));
    }

    /**
     * A new adapter is built for each test; the factory argument is 10.
     */
    private final JsonAdapter<LoadHistoryResponse> adapter =
            new HistoryResponseAdapterFactory(10).createAdapter();

    @Test
    public void serverHistoryIsReadIntoTheBundle() throws Exception {
        // Timestamps are taken from the current clock, so the entries are stamped now and one
        // minute ago.
        long now = TimestampUtils.currentSeconds();
        LoadHistoryResponse response = adapter.fromJson(json(
                "{\"status\":200,\"items\":[{\"text\":\"maps\",\"time\":" + now
                        + "},{\"text\":\"weather\",\"time\":" + (now - 60) + "}]}"));

        assertEquals(200, response.getStatus());
        TimestampedSparseArray<String> history = response.getHistory().getHistory();
        assertEquals(2, history.size());
        // "weather" is listed second in the items but comes first in the array, because its
        // timestamp (now - 60) is older than the one for "maps".
        assertEquals("weather", history.valueAt(0));
        assertEquals(now - 60, history.getTimestampOf("weather"));
        assertEquals(now, history.getTimestampOf("maps"));
    }

    @Test
    public void historyIsDroppedUnlessTheStatusIsOk() throws Exception {
        // With status 304 the items are read but no history is kept, so getHistory() is null.
        LoadHistoryResponse notModified = adapter.fromJson(json(
                "{\"status\":304,\"items\":[{\"text\":\"weather\",\"time\":100}]}"));
        assertEquals(304, notModified.getStatus());
        assertNull(notModified.getHistory());

        // With no status field, the status defaults to 500.
        assertEquals(500, adapter.fromJson(json("{\"items\":[]}")).getStatus());
    }

    @Test
    public void entryWithoutTimeFailsTheResponse() throws Exception {
        try {
            // The item has text but no "time", which should raise JsonException rather than a
            // skipped entry.
            adapter.fromJson(json("{\"status\":200,\"items\":[{\"text\":\"weather\"}]}"));
            fail("an entry without time must be rejected");
        } catch (JsonException expected) {
        }
    }
}
