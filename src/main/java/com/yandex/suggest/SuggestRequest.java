/*
 * Builds and represents the network request for the online suggests of one query. RequestBuilder
 * collects the query text and the two limits. Its base URI is the provider's primary suggest URI.
 * appendQueryParameters adds the base parameters and then the session's language, region,
 * location, ids and display flags. buildRequest wraps the finished URI and headers in a
 * SuggestRequest whose JSON adapter factory parses a SuggestResponse. createEmptyResponse supplies
 * the answer with no entries of any kind.
 */
package com.yandex.suggest;

import android.net.Uri;
import android.text.TextUtils;

import com.yandex.searchlib.json.JsonAdapterFactory;
import com.yandex.searchlib.network2.Request;
import com.yandex.suggest.json.SuggestResponseJsonAdapterFactory;

import java.util.Map;

/**
 * GET request for the online suggests of one query, with the values of its session.
 */
public class SuggestRequest extends BaseSuggestRequest<SuggestResponse> {

    SuggestRequest(final Uri url, final Map<String, String> headers, final JsonAdapterFactory<SuggestResponse> adapterFactory) {
        super(url, headers, adapterFactory);
    }

    @Override
    protected SuggestResponse createEmptyResponse() {
        // All six values are null, which SuggestResponse reads as "no entry of this kind" for
        // every list and for the request id.
        return new SuggestResponse(null, null, null, null, null, null);
    }

    static class RequestBuilder extends BaseSuggestRequest.BaseRequestBuilder<SuggestResponse> implements SuggestRequestBuilder {
        /**
         * This is the same object passed to super, kept here under its session type so its
         * language, region and flags can be read.
         */
        private final SuggestSessionImpl.Parameters session;
        /**
         * Defaults to the empty string, so a "part" parameter is still sent when setText is never
         * called.
         */
        private String text = "";
        /**
         * A value of 0 means "not set": the "n" parameter then falls back to the session's
         * maxItems, and "session_limit" is left out.
         */
        private int limit;
        private int sessionLimit;

        RequestBuilder(final SuggestSessionImpl.Parameters parameters) {
            super(parameters);
            this.session = parameters;
        }

        @Override
        public SuggestRequestBuilder setText(final String text) {
            this.text = text;
            return this;
        }

        @Override
        public SuggestRequestBuilder setLimit(final int limit) {
            this.limit = limit;
            return this;
        }

        @Override
        public SuggestRequestBuilder setSessionLimit(final int limit) {
            this.sessionLimit = limit;
            return this;
        }

        @Override
        protected Request<SuggestResponse> buildRequest(final Uri uri, final Map<String, String> headers) {
            return new SuggestRequest(uri, headers, new SuggestResponseJsonAdapterFactory());
        }

        @Override
        protected Uri getBaseUri() {
            // The request always uses the primary suggest URI of the provider's configuration,
            // reached through the base builder's parameters.
            return parameters.parameters.suggestUri;
        }

        @Override
        protected void appendQueryParameters(final Uri.Builder builder) {
            // The base builder's parameters are appended first, so they come before the ones below
            // in the query string.
            super.appendQueryParameters(builder);
            builder.appendQueryParameter("part", text);
            builder.appendQueryParameter("lang", session.language);
            // For example, with limit 0 and maxItems 10 this sends n=10, while with limit 5 it
            // sends n=5; a negative limit also falls back to maxItems.
            builder.appendQueryParameter("n", String.valueOf(limit > 0 ? limit : session.maxItems));
            if (sessionLimit > 0) {
                builder.appendQueryParameter("session_limit", String.valueOf(sessionLimit));
            }
            if (!TextUtils.isEmpty(session.region)) {
                builder.appendQueryParameter("lr", session.region);
            }
            // Location is sent only when both coordinates are set, longitude first: latitude 55.5
            // and longitude 37.5 give ll=37.5,55.5.
            if (!Double.isNaN(session.latitude) && !Double.isNaN(session.longitude)) {
                builder.appendQueryParameter("ll", session.longitude + "," + session.latitude);
            }
            appendIfSet(builder, "context_id", session.contextId);
            appendIfSet(builder, "uid", session.userId);
            appendIfSet(builder, "legacy_device_id", session.legacyDeviceId);
            appendIfSet(builder, "client_id", session.clientId);
            appendIfSet(builder, "exp", session.experimentString);
            // These four flags are always sent, as "1" or "0", unlike the optional ids above.
            builder.appendQueryParameter("wiz", session.showFactSuggests ? "1" : "0");
            builder.appendQueryParameter("words", session.showWordSuggests ? "1" : "0");
            builder.appendQueryParameter("history", session.withPersonalization ? "1" : "0");
            builder.appendQueryParameter("write_history", session.writeSearchHistory ? "1" : "0");
        }

        /**
         * TextUtils.isEmpty is true for both null and "", so either value omits the key entirely.
         */
        private static void appendIfSet(final Uri.Builder builder, final String key, final String value) {
            if (!TextUtils.isEmpty(value)) {
                builder.appendQueryParameter(key, value);
            }
        }
    }
}
