/*
 * Reads saved search history from the "history" preference string into pairs of date and query.
 * The stored value is a JSON array of objects whose "json" field holds a nested JSON string.
 * loadHistory filters entries by className, and parseTitle extracts the query from that nested
 * string. Parse failures are swallowed, so callers receive whatever was collected, or null.
 */
package ru.yandex.searchlib.json;

import android.text.TextUtils;
import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ru.yandex.searchlib.PreferencesManager;
import ru.yandex.searchlib.util.Utils;

public class MainActivityHistoryParser {

    /**
     * Immutable pair of when a query was saved and its text.
     */
    public static class HistoryRecord {
        public final Date date;
        public final String query;

        HistoryRecord(final Date date, final String query) {
            this.date = date;
            this.query = query;
        }
    }

    public final PreferencesManager preferences;

    public MainActivityHistoryParser(final PreferencesManager preferencesManager) {
        preferences = preferencesManager;
    }

    /**
     * Returns null both when nothing is stored and when no entry qualifies, never an empty list.
     * An exception partway through the array stops parsing, so earlier records are kept and later
     * ones are lost.
     */
    public final List<HistoryRecord> loadHistory() {
        final String historyJson = preferences.getString("history");
        if (TextUtils.isEmpty(historyJson)) {
            return null;
        }
        List<HistoryRecord> result = null;
        JsonReader reader = new JsonReader(new StringReader(historyJson));
        try {
            new DateJsonAdapter();
            reader.beginArray();
            while (reader.peek() != JsonToken.END_ARRAY) {
                reader.beginObject();
                Date date = null;
                String json = null;
                String className = null;
                while (reader.peek() != JsonToken.END_OBJECT) {
                    switch (reader.nextName()) {
                        case "className":
                            className = reader.nextString();
                            break;
                        case "date":
                            date = DateJsonAdapter.readDate(reader);
                            break;
                        case "json":
                            json = reader.nextString();
                            break;
                        default:
                            reader.skipValue();
                    }
                }
                reader.endObject();
                // Only entries of the two search item classes that have both a date and a nested
                // json string are kept; other entries are read and ignored.
                if (date != null && json != null
                        && ("ru.yandex.searchlib.items.ExampleSearchItem".equals(className)
                            || "ru.yandex.searchlib.items.SuggestSearchItem".equals(className))) {
                    String query = parseTitle(json);
                    // Entries whose nested json yields no title are skipped.
                    if (query != null) {
                        if (result == null) {
                            result = new ArrayList<>();
                        }
                        result.add(new HistoryRecord(date, query));
                    }
                }
            }
        } catch (Exception e) {
            //ignore
        } finally {
            Utils.closeQuietly(reader);
        }
        return result;
    }

    /**
     * Returns the first "title" string in the nested object, or null when the string is empty, has
     * no title, or fails to parse before a title is found.
     */
    private static String parseTitle(final String json) {
        if (json.isEmpty()) {
            return null;
        }
        String title = null;
        JsonReader jr = new JsonReader(new StringReader(json));
        try {
            jr.beginObject();
            while (jr.peek() != JsonToken.END_OBJECT) {
                switch (jr.nextName()) {
                    case "title":
                        title = jr.nextString();
                        // Returning here skips endObject; the finally block still closes the
                        // reader.
                        return title;
                    default:
                        jr.skipValue();
                }
            }
            jr.endObject();
        } catch (Exception ex) {
            //skip
        } finally {
            Utils.closeQuietly(jr);
        }
        return title;
    }

    static class DateJsonAdapter {

        static Date readDate(JsonReader reader) throws IOException {
            // The date is stored as epoch milliseconds; for example 1000 gives one second after
            // the epoch.
            final Long value = reader.nextLong();
            return new Date(value);
        }
    }

}
