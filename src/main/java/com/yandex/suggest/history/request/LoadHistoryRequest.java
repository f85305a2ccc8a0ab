/*
 * Requests the user's history from the import-history URI. LoadHistoryBuilder creates a
 * HistoryResponseAdapterFactory with the item cap once, so every request it builds parses with the
 * same cap. On top of the timed now parameter, it adds lasttime and, when needed, force_history.
 * The empty response is LoadHistoryResponse.NOT_MODIFIED, which has status 304 and no history.
 */
package com.yandex.suggest.history.request;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.yandex.searchlib.json.JsonAdapterFactory;
import com.yandex.searchlib.network2.Request;
import com.yandex.suggest.CommonSuggestRequestParameters;

import java.util.Map;

public class LoadHistoryRequest extends HistoryRequest<LoadHistoryResponse> {

    LoadHistoryRequest(@NonNull final Uri uri, @NonNull final Map<String, String> headers,
                       final JsonAdapterFactory<LoadHistoryResponse> jsonAdapterFactory) {
        super(uri, headers, jsonAdapterFactory);
    }

    @NonNull
    @Override
    protected LoadHistoryResponse createEmptyResponse() {
        return createResponse();
    }

    @NonNull
    protected LoadHistoryResponse createResponse() {
        return LoadHistoryResponse.NOT_MODIFIED;
    }

    public static class LoadHistoryBuilder extends HistoryRequest.TimedBuilder<LoadHistoryResponse> {
        @NonNull
        private final HistoryResponseAdapterFactory adapterFactory;
        /**
         * Zero means unset, and appendQueryParameters treats it like an invalid time.
         */
        private long lastTime = 0;
        private boolean forceHistory = false;

        public LoadHistoryBuilder(@NonNull final CommonSuggestRequestParameters commonSuggestRequestParameters,
                                  final int maxItems) {
            super(commonSuggestRequestParameters);
            adapterFactory = new HistoryResponseAdapterFactory(maxItems);
        }

        @NonNull
        @Override
        protected Request<LoadHistoryResponse> buildRequest(@NonNull final Uri uri, @NonNull final Map<String, String> headers) {
            return new LoadHistoryRequest(uri, headers, adapterFactory);
        }

        public LoadHistoryBuilder setLastTime(final long lastTime) {
            this.lastTime = lastTime;
            return this;
        }

        public LoadHistoryBuilder setForceHistory(final boolean forceHistory) {
            this.forceHistory = forceHistory;
            return this;
        }

        @Override
        protected void appendQueryParameters(@NonNull final Uri.Builder uriBuilder) {
            super.appendQueryParameters(uriBuilder);
            // getNow is cached, so this value matches the now parameter that the super call
            // already added.
            final long now = getNow();
            // A last time that is unset (0 or negative) or later than now is unusable. For
            // example, lastTime=0 with now=200 sends force_history=1 and lasttime=200.
            // lastTime=100 with now=200 sends lasttime=100 and sends force_history only if
            // forceHistory is set.
            boolean bad = lastTime <= 0 || now < lastTime;
            if (forceHistory || bad) {
                uriBuilder.appendQueryParameter("force_history", "1");
            }
            uriBuilder.appendQueryParameter("lasttime", String.valueOf(bad ? now : lastTime));
        }

        @NonNull
        @Override
        protected Uri getBaseUri() {
            return parameters.parameters.mImportHistoryUri;
        }
    }
}
