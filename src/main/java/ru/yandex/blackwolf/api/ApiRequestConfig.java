/*
 * Describes the settings an API client reads: request sender, serializer, authorization, user
 * agent and base URL. Request headers are derived from these settings by the nested helper, which
 * getHeaders calls on every read.
 */
package ru.yandex.blackwolf.api;

import ru.yandex.blackwolf.util.Headers;
import ru.yandex.blackwolf.util.RequestSender;
import ru.yandex.blackwolf.util.ValueListener;

public interface ApiRequestConfig {

    RequestSender getSettings();

    ValueListener getSerializer();

    String getAuthorization();

    String getUserAgent();

    String getBaseUrl();

    /**
     * Built anew on every read, so a changed token or user agent is picked up.
     */
    default Headers getHeaders() {
        return RequestHeaders.buildHeaders(this);
    }

    final class RequestHeaders {
        /**
         * Adds the auth token only when the config returns a non-null one, so a missing token
         * leaves it unset; the JSON content type and the configured user agent are added on every
         * call.
         */
        public static Headers buildHeaders(final ApiRequestConfig config) {
            Headers headers = new Headers();
            String authToken = config.getAuthorization();
            if(authToken != null) {
                headers.setAuthToken(authToken);
            }
            headers.put("Content-Type", "application/json");
            headers.put("User-Agent", config.getUserAgent());
            return headers;
        }
    }
}
