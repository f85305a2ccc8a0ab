/*
 * Builds a time-bounded delete request to the delete-history-by-time URI. The builder reads the
 * clock in seconds while adding query parameters and sends it as now. As time it sends the smaller
 * of the client time and now, so a client time in the future is clamped. The request reuses
 * DeleteRequest, so its parsed and empty responses are NoResponse.
 */
package com.yandex.suggest.history.request;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.yandex.searchlib.json.JsonAdapterFactory;
import com.yandex.searchlib.network2.Request;
import com.yandex.suggest.BaseSuggestRequest;
import com.yandex.suggest.CommonSuggestRequestParameters;
import com.yandex.suggest.NoResponse;
import com.yandex.suggest.util.TimestampUtils;

import java.util.Map;

public class TimeBoundRequest extends DeleteRequest {

    TimeBoundRequest(@NonNull final Uri uri, @NonNull final Map<String, String> headers, final JsonAdapterFactory<NoResponse> jsonAdapterFactory) {
        super(uri, headers, jsonAdapterFactory);
    }

    public static class TimeBoundBuilder extends BaseSuggestRequest.BaseRequestBuilder<NoResponse> {
        private final long mClientTime;

        public TimeBoundBuilder(@NonNull final CommonSuggestRequestParameters commonSuggestRequestParameters, final long clientTime) {
            super(commonSuggestRequestParameters);
            mClientTime = clientTime;
        }

        @NonNull
        @Override
        protected Request<NoResponse> buildRequest(@NonNull final Uri uri, @NonNull final Map<String, String> headers) {
            return new TimeBoundRequest(uri, headers, NoResponse.JSON_ADAPTER_FACTORY);
        }

        @Override
        protected void appendQueryParameters(@NonNull final Uri.Builder uriBuilder) {
            super.appendQueryParameters(uriBuilder);
            // Unlike TimedBuilder, this reads the clock on every call and does not cache the
            // value.
            final long now = TimestampUtils.currentSeconds();
            // For example, clientTime=2000 with now=1500 sends time=1500, while clientTime=1000
            // sends time=1000.
            final long maxTime = Math.min(mClientTime, now);
            uriBuilder.appendQueryParameter("now", String.valueOf(now));
            uriBuilder.appendQueryParameter("time", String.valueOf(maxTime));
        }

        @NonNull
        @Override
        protected Uri getBaseUri() {
            return parameters.parameters.mDeleteHistoryByTimeUri;
        }
    }
}
