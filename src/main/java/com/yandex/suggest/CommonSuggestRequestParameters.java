/*
 * Immutable holder of the per-request values that the request builders read: provider parameters,
 * request id, identifiers and credentials. Any string may be null. The base builder omits the
 * device id, uuid, token, yandexUid and session id when they are null or empty.
 */
package com.yandex.suggest;

public class CommonSuggestRequestParameters {
    final String yandexUid;
    final String deviceId;
    @Deprecated
    final String sessionId;
    public final SuggestProviderInternal.Parameters parameters;
    final String oauthToken;
    final String uuid;
    final String requestId;

    public CommonSuggestRequestParameters(final SuggestProviderInternal.Parameters parameters,
                                          final String requestId,
                                          final String sessionId, final String oauthToken, final String yandexUid, final String deviceId,
                                          final String uuid) {
        this.yandexUid = yandexUid;
        this.deviceId = deviceId;
        this.sessionId = sessionId;
        this.parameters = parameters;
        this.oauthToken = oauthToken;
        this.uuid = uuid;
        this.requestId = requestId;
    }
}
