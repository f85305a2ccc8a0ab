/*
 * Parses a history server answer into a LoadHistoryResponse. The factory only stores the item cap
 * and passes it to each new adapter. The adapter reads a top-level JSON object for a numeric
 * status and an items array, skipping other keys. Each item's text and time become an entry of a
 * UserHistoryBundle limited to that cap. The reader is closed on every path, and a malformed item
 * aborts the parse with a JsonException.
 */
package com.yandex.suggest.history.request;

import android.util.JsonReader;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.yandex.searchlib.json.JsonAdapter;
import com.yandex.searchlib.json.JsonAdapterFactory;
import com.yandex.searchlib.json.JsonException;
import com.yandex.suggest.history.bundle.UserHistoryBundle;
import com.yandex.suggest.util.IoUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

class HistoryResponseAdapterFactory implements JsonAdapterFactory<LoadHistoryResponse> {

    /**
     * Cap given to every UserHistoryBundle that this factory's adapters create.
     */
    private final int mMaxItems;

    HistoryResponseAdapterFactory(final int maxItems) {
        mMaxItems = maxItems;
    }

    @NonNull
    @Override
    public JsonAdapter<LoadHistoryResponse> createAdapter() {
        return new HistoryResponseAdapter(mMaxItems);
    }

    private static class HistoryResponseAdapter implements JsonAdapter<LoadHistoryResponse> {
        private final int mMaxItems;

        public HistoryResponseAdapter(final int maxItems) {
            mMaxItems = maxItems;
        }

        @WorkerThread
        public LoadHistoryResponse parseResponse(@NonNull InputStream in) throws IOException, JsonException {
            UserHistoryBundle history = null;
            int status = -1;

            JsonReader reader = null;
            try {
                reader = new JsonReader(new InputStreamReader(in, "UTF-8"));

                reader.beginObject();
                // Reading stops once status 304 or 500 has been read, so later keys, including
                // items, are never parsed. For example, {"status":304,"items":[...]} leaves
                // history null.
                while (reader.hasNext() && 304 != status && 500 != status) {
                    final String name = reader.nextName();
                    switch (name) {
                        case "status":
                            status = reader.nextInt();
                            break;
                        case "items":
                            history = parseEntries(reader);
                            break;
                        default:
                            reader.skipValue();
                    }
                }

                // An answer with no status key is treated as a server error, 500.
                if (status == -1) {
                    status = 500;
                }

                // History is only passed on for a successful status
                if (status != 200) {
                    history = null;
                } else if (history == null) {
                    // A 200 answer without an items key still gets an empty bundle, so a
                    // successful response always carries non-null history.
                    history = new UserHistoryBundle(mMaxItems);
                }

                return new LoadHistoryResponse(status, history);
            } finally {
                IoUtils.closeQuietly(reader);
            }
        }

        @NonNull
        private UserHistoryBundle parseEntries(@NonNull final JsonReader reader) throws IOException, JsonException {
            final UserHistoryBundle userHistory = new UserHistoryBundle(mMaxItems);

            String query = null;
            // -1 marks a missing time, so an item whose real time is -1 is also rejected as
            // malformed.
            long timestamp = -1;

            reader.beginArray();
            while (reader.hasNext()) {
                reader.beginObject();
                while (reader.hasNext()) {
                    final String name = reader.nextName();
                    switch (name) {
                        case "text":
                            query = reader.nextString();
                            break;
                        case "time":
                            timestamp = reader.nextLong();
                            break;
                        default:
                            reader.skipValue();
                            break;
                    }
                }
                reader.endObject();
                // Check format
                if (query == null || timestamp == -1) {
                    throw new JsonException("Wrong server history format");
                }

                userHistory.addQuery(query, timestamp);
                // Both fields are reset after each item, so one item's values cannot fill a
                // missing field in the next item.
                query = null;
                timestamp = -1;
            }
            reader.endArray();
            return userHistory;
        }

        /**
         * InputStream-based implementation.
         */
        @Override
        @NonNull
        public LoadHistoryResponse fromJson(final @NonNull InputStream in) throws IOException, JsonException {
            // This only delegates; all reading and status handling happen in parseResponse.
            return parseResponse(in);
        }
    }
}
