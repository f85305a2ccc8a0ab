/*
 * Shared base for history requests whose responses extend HistoryResponse. TimedBuilder adds a now
 * query parameter in seconds. The clock is read once per builder and cached, so every later getNow
 * call on that builder returns the same value. Subclasses that override getNow, as SyncBuilder
 * does, change the value that is sent.
 */
package com.yandex.suggest.history.request;

import android.net.Uri;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.yandex.searchlib.json.JsonAdapterFactory;
import com.yandex.suggest.BaseSuggestRequest;
import com.yandex.suggest.CommonSuggestRequestParameters;
import com.yandex.suggest.util.TimestampUtils;

import java.util.Map;

abstract class HistoryRequest<T extends HistoryResponse> extends BaseSuggestRequest<T> {

    protected HistoryRequest(final Uri uri, final Map<String, String> headers, final JsonAdapterFactory<T> jsonAdapterFactory) {
        super(uri, headers, jsonAdapterFactory);
    }

    abstract static class TimedBuilder<T extends HistoryResponse> extends BaseSuggestRequest.BaseRequestBuilder<T> {
        /**
         * Zero means the clock has not been read yet, so a clock that returns 0 would be read
         * again on the next call.
         */
        private long mCachedNow = 0;

        protected TimedBuilder(@NonNull final CommonSuggestRequestParameters commonSuggestRequestParameters) {
            super(commonSuggestRequestParameters);
        }

        @Override
        @CallSuper
        protected void appendQueryParameters(@NonNull final Uri.Builder uriBuilder) {
            super.appendQueryParameters(uriBuilder);
            // The value goes through getNow rather than the field, so a subclass override of
            // getNow decides what is sent here.
            uriBuilder.appendQueryParameter("now", String.valueOf(getNow()));
        }

        /**
         * Returns the current timestamp, taken once and then reused.
         */
        protected long getNow() {
            if (mCachedNow == 0L) {
                mCachedNow = TimestampUtils.currentSeconds();
            }
            return mCachedNow;
        }
    }
}
