/*
 * Base for suggest GET requests that carry no body and no content type. The nested builder
 * assembles the final Uri and header map once; the request only holds them and creates a parser on
 * demand. build runs a fixed sequence: copy the base URI supplied by the subclass, fill the
 * headers, append the query parameters, then let the subclass wrap the result. Subclasses
 * customise a request through the base URI, the parameter and header hooks, and the empty-response
 * factory.
 */
package com.yandex.suggest;

import android.net.Uri;
import android.text.TextUtils;

import com.yandex.searchlib.json.JsonAdapterFactory;
import com.yandex.searchlib.network2.Parser;
import com.yandex.searchlib.network2.Request;
import com.yandex.searchlib.network2.RequestBuilder;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseSuggestRequest<T extends AbstractSuggestResponse> implements Request<T> {
    private final Uri url;
    private final Map<String, String> headers;
    private final JsonAdapterFactory<T> adapterFactory;

    protected BaseSuggestRequest(final Uri url, final Map<String, String> headers, final JsonAdapterFactory<T> adapterFactory) {
        this.url = url;
        this.headers = headers;
        this.adapterFactory = adapterFactory;
    }

    @Override
    public final Uri getUrl() throws InterruptedException {
        return url;
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public byte[] getBody() {
        return null;
    }

    @Override
    public final Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public final Parser<T> getParser() {
        // A new adapter and a new empty response are created on every call, so parsers are never
        // shared between uses.
        return new BaseSuggestParser<T>(adapterFactory.createAdapter(), createEmptyResponse());
    }

    @Override
    public String getContentType() {
        return null;
    }

    protected abstract T createEmptyResponse();

    public static abstract class BaseRequestBuilder<R extends AbstractSuggestResponse> implements RequestBuilder<R> {
        protected final CommonSuggestRequestParameters parameters;

        protected BaseRequestBuilder(final CommonSuggestRequestParameters parameters) {
            this.parameters = parameters;
        }

        @Override
        public final Request<R> build() {
            final Uri.Builder builder = getBaseUri().buildUpon();
            // Headers must start from an empty map, because putHeader appends to any Cookie value
            // already present.
            final Map<String, String> headers = new HashMap<String, String>(4);
            addHeaders(headers);
            appendQueryParameters(builder);
            return buildRequest(builder.build(), headers);
        }

        protected abstract Request<R> buildRequest(final Uri uri, final Map<String, String> headers);

        protected abstract Uri getBaseUri();

        /**
         * The request id and service type are always sent; device_id and uuid are skipped when
         * null or empty. For example, requestId "r1", an empty uuid and service "s" add
         * suggest_reqid=r1 and srv=s after the base URI's own parameters.
         */
        protected void appendQueryParameters(final Uri.Builder builder) {
            builder.appendQueryParameter("suggest_reqid", parameters.requestId);
            if (!TextUtils.isEmpty(parameters.deviceId)) {
                builder.appendQueryParameter("device_id", parameters.deviceId);
            }
            if (!TextUtils.isEmpty(parameters.uuid)) {
                builder.appendQueryParameter("uuid", parameters.uuid);
            }
            builder.appendQueryParameter("srv", getServiceType());
        }

        /**
         * Cookie parts are joined with "; ". With yandexUid "1" and sessionId "2" the header
         * becomes "yandexuid=1; Session_id=2". The Authorization header is added only when a token
         * is present.
         */
        protected void addHeaders(final Map<String, String> headers) {
            putHeader(headers, "User-Agent", "YandexSuggestSdk", null);
            putHeader(headers, "Host", "yandex.ru", null);
            if (!TextUtils.isEmpty(parameters.oauthToken)) {
                putHeader(headers, "Authorization", "OAuth " + parameters.oauthToken, null);
            }
            if (!TextUtils.isEmpty(parameters.yandexUid)) {
                putHeader(headers, "Cookie", "yandexuid=" + parameters.yandexUid, "; ");
            }
            if (!TextUtils.isEmpty(parameters.sessionId)) {
                putHeader(headers, "Cookie", "Session_id=" + parameters.sessionId, "; ");
            }
        }

        /**
         * With a null separator the value overwrites any earlier one. Otherwise it is appended
         * after the separator when the key already has a value.
         */
        protected void putHeader(final Map<String, String> headers, final String key, final String value, final String separator) {
            final String newValue;
            if (separator != null) {
                final String prevValue = headers.get(key);
                if (prevValue != null) {
                    newValue = prevValue + separator + value;
                } else {
                    newValue = value;
                }
            } else {
                newValue = value;
            }
            headers.put(key, newValue);
        }

        protected String getServiceType() {
            // The default srv value comes from the nested provider parameters; subclasses may
            // override it.
            return parameters.parameters.serviceName;
        }
    }
}
