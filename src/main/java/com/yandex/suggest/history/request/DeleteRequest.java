/*
 * Builds a request that removes one history entry. DeleteBuilder takes a PlainSuggest and adds its
 * text as the text_to_delete query parameter after the base parameters. It targets the
 * delete-history URI from the common parameters and wraps the result in a DeleteRequest typed to
 * NoResponse. Answers are parsed with NoResponse's adapter factory, and an empty response is the
 * shared NoResponse.EMPTY constant.
 */
package com.yandex.suggest.history.request;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.yandex.searchlib.json.JsonAdapterFactory;
import com.yandex.searchlib.network2.Request;
import com.yandex.suggest.BaseSuggestRequest;
import com.yandex.suggest.CommonSuggestRequestParameters;
import com.yandex.suggest.NoResponse;
import com.yandex.suggest.model.PlainSuggest;

import java.util.Map;

public class DeleteRequest extends BaseSuggestRequest<NoResponse> {

    DeleteRequest(@NonNull final Uri uri, @NonNull final Map<String, String> headers, final JsonAdapterFactory<NoResponse> jsonAdapterFactory) {
        super(uri, headers, jsonAdapterFactory);
    }

    @NonNull
    @Override
    protected NoResponse createEmptyResponse() {
        // Empty and normal responses come from the same method, so a subclass that overrides
        // createResponse changes both; TimeBoundRequest inherits this behaviour unchanged.
        return createResponse();
    }

    @NonNull
    protected NoResponse createResponse() {
        return NoResponse.EMPTY;
    }

    public static class DeleteBuilder extends BaseSuggestRequest.BaseRequestBuilder<NoResponse> {
        @NonNull
        protected final PlainSuggest deleteItem;

        public DeleteBuilder(@NonNull final CommonSuggestRequestParameters commonSuggestRequestParameters, @NonNull final PlainSuggest deleteItem) {
            super(commonSuggestRequestParameters);
            this.deleteItem = deleteItem;
        }

        @NonNull
        @Override
        protected Request<NoResponse> buildRequest(@NonNull final Uri uri, @NonNull final Map<String, String> headers) {
            return new DeleteRequest(uri, headers, NoResponse.JSON_ADAPTER_FACTORY);
        }

        @Override
        protected void appendQueryParameters(@NonNull final Uri.Builder uriBuilder) {
            super.appendQueryParameters(uriBuilder);
            // The super call runs first so the common parameters stay in place. The item's text is
            // read when the URI is built, not when the builder is constructed.
            uriBuilder.appendQueryParameter("text_to_delete", deleteItem.getText());
        }

        @NonNull
        @Override
        protected Uri getBaseUri() {
            // Only the URI target differs from TimeBoundBuilder, which uses the by-time delete
            // URI.
            return parameters.parameters.mDeleteHistoryUri;
        }
    }
}
