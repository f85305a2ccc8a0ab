package com.yandex.suggest.history.request;

import android.net.Uri;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.searchlib.json.JsonAdapterFactory;
import com.yandex.searchlib.network2.Request;
import com.yandex.suggest.CommonSuggestRequestParameters;
import com.yandex.suggest.RequestJSONBody;
import com.yandex.suggest.util.CollectionUtils;
import com.yandex.suggest.log.DebugLog;
import com.yandex.suggest.util.TimestampUtils;
import com.yandex.suggest.util.TimestampedSparseArray;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * POST request that sends added and deleted history queries as one JSON array.
 */
public class SyncRequest extends HistoryRequest<HistoryItems> {

    private final RequestJSONBody body;

    SyncRequest(@NonNull final Uri uri, @NonNull final Map<String, String> headers,
                @NonNull final RequestJSONBody body,
                final JsonAdapterFactory<HistoryItems> jsonAdapterFactory) {
        super(uri, headers, jsonAdapterFactory);
        this.body = body;
    }

    @NonNull
    @CallSuper
    @Override
    public String getMethod() {
        return "POST";
    }

    @Nullable
    @CallSuper
    @Override
    public byte[] getBody() {
        return body.toString().getBytes();
    }

    @NonNull
    @CallSuper
    @Override
    public String getContentType() {
        return "application/json";
    }

    @NonNull
    @Override
    protected HistoryItems createEmptyResponse() {
        return createResponse();
    }

    @NonNull
    protected HistoryItems createResponse() {
        return HistoryItems.EMPTY;
    }

    /**
     * Builder for a sync request; the base class's "now" is raised to the newest item timestamp.
     */
    public static class SyncBuilder extends HistoryRequest.TimedBuilder<HistoryItems> {
        @Nullable
        private final TimestampedSparseArray<String> queriesToAdd;
        @Nullable
        private final TimestampedSparseArray<String> queriesToDelete;
        @NonNull
        private final PreviewCacheLimits timeProvider;

        public SyncBuilder(@NonNull final CommonSuggestRequestParameters commonSuggestRequestParameters,
                           @Nullable final TimestampedSparseArray<String> queriesToAdd,
                           @Nullable final TimestampedSparseArray<String> queriesToDelete) {
            super(commonSuggestRequestParameters);
            // At least one of the two collections must hold an entry, so an empty sync is never
            // built.
            if (CollectionUtils.isEmpty(queriesToAdd) && CollectionUtils.isEmpty(queriesToDelete)) {
                throw new IllegalArgumentException(String.format("One collection must not be empty. queriesToAdd: %s queriesToDelete: %s", queriesToAdd, queriesToDelete));
            }
            this.queriesToAdd = queriesToAdd;
            this.queriesToDelete = queriesToDelete;
            this.timeProvider = new PreviewCacheLimits();
        }

        /**
         * Convenience form that adds one query, stamped with the current second.
         */
        public SyncBuilder(@NonNull final CommonSuggestRequestParameters commonSuggestRequestParameters, @NonNull final String queryToAdd) {
            this(commonSuggestRequestParameters, singleQuery(queryToAdd), null);
        }

        private static TimestampedSparseArray<String> singleQuery(final String queryToAdd) {
            final TimestampedSparseArray<String> result = new TimestampedSparseArray<>();
            result.putTimed(TimestampUtils.currentSeconds(), queryToAdd);
            return result;
        }

        /**
         * Writes each entry as {textKey: value, "time": timestamp}, in the collection's index
         * order.
         */
        private void appendEntries(final JSONArray jsonArray, final @Nullable TimestampedSparseArray<String> entries, final String textKey) {
            if (!CollectionUtils.isEmpty(entries)) {
                final int addCount = entries.size();
                for (int i = 0; i < addCount; i++) {
                    try {
                        final JSONObject addEntry = new JSONObject();
                        addEntry.put(textKey, entries.valueAt(i));
                        addEntry.put("time", entries.getTimestamp(i));
                        jsonArray.put(addEntry);
                    } catch (final JSONException e) {
                        DebugLog.logWarning("[SSDK:ExportRequest]", "json error", e);
                        // SKIP this entry
                    }
                }
            }
        }

        /**
         * Returns other when the collection is null or empty; otherwise the larger of other and
         * the collection's last timestamp.
         */
        protected long maxTime(final long other, @Nullable final TimestampedSparseArray<String> timestampedItems) {
            if (!CollectionUtils.isEmpty(timestampedItems)) {
                return Math.max(other, timestampedItems.lastTimestamp());
            }
            return other;
        }

        @NonNull
        @Override
        protected Request<HistoryItems> buildRequest(@NonNull final Uri uri, @NonNull final Map<String, String> headers) {
            final JSONArray jsonArray = new JSONArray();
            // Added entries come first in the array, then deleted ones under "deleted-text".
            appendEntries(jsonArray, queriesToAdd, "text");
            appendEntries(jsonArray, queriesToDelete, "deleted-text");
            return new SyncRequest(uri, headers, new RequestJSONBody(jsonArray), timeProvider);
        }

        @NonNull
        @Override
        protected Uri getBaseUri() {
            return parameters.parameters.mExportHistoryUri;
        }

        @Override
        protected long getNow() {
            final long now = super.getNow();
            return maxTime(maxTime(now, queriesToAdd), queriesToDelete);
        }
    }

}
