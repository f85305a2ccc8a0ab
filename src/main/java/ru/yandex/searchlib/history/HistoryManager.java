package ru.yandex.searchlib.history;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import ru.yandex.searchlib.cache.JsonCache;
import ru.yandex.searchlib.json.WidgetHistoryAdapter;
import ru.yandex.searchlib.util.Log;

/**
 * The search history the search UI kept before the suggest SDK held it: a list of HistoryItem in
 * the JSON cache, read and cleared once it has been handed over.
 */
public class HistoryManager {

    private static final String TAG = "[SL:HistoryManager]";
    private static final String CACHE_KEY = "history";

    private final JsonCache jsonCache;
    private final WidgetHistoryAdapter adapter;

    public HistoryManager(final JsonCache jsonCache, final WidgetHistoryAdapter adapter) {
        this.jsonCache = jsonCache;
        this.adapter = adapter;
    }

    @SuppressWarnings("unchecked")
    public List<HistoryItem> getHistory() {
        try {
            final List<HistoryItem> items = (List<HistoryItem>) jsonCache.readJson(CACHE_KEY, adapter);
            return items != null ? items : Collections.<HistoryItem>emptyList();
        } catch (IOException e) {
            Log.e(TAG, "Couldn't read history", e);
            return Collections.emptyList();
        }
    }

    public boolean hasHistory() {
        return !getHistory().isEmpty();
    }

    public void clear() {
        try {
            jsonCache.remove(CACHE_KEY);
        } catch (IOException e) {
            Log.e(TAG, "Couldn't clear history", e);
        }
    }
}
