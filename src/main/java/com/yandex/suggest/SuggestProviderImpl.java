package com.yandex.suggest;

import com.yandex.suggest.log.DebugLog;

/**
 * The provider SuggestSdk makes from a configuration.
 */
class SuggestProviderImpl implements SuggestProviderInternal {

    private final Parameters parameters;

    SuggestProviderImpl(final SuggestConfiguration configuration) {
        this.parameters = new Parameters(configuration);
    }

    @Override
    public Parameters getParameters() {
        return parameters;
    }

    @Override
    public SuggestSessionBuilder getSessionBuilder() {
        return new SuggestSessionImpl.SuggestSessionBuilderImpl(parameters);
    }

    @Override
    public void prepareForQuery() {
        // Starts the shared pool now, so that the first request does not wait for it.
        parameters.executorProvider.getExecutorService();
    }

    /**
     * Requests run on the shared pool in a session of the given user; failures are only logged.
     */
    @Override
    public SuggestRequester getSuggestRequester(final UserIdentity userIdentity) {
        return new SuggestRequester() {
            @Override
            public void request(final String query) {
                parameters.executorProvider.getExecutorService().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            getSessionBuilder().setUuid(userIdentity.uuid).setDeviceId(userIdentity.deviceId)
                                    .setPassportUid(userIdentity.passportUid)
                                    .build(userIdentity.authToken).getSuggests(query, query.length());
                        } catch (Exception e) {
                            DebugLog.logError("[SSDK:SuggestRequester]", "request failed", e);
                        }
                    }
                });
            }
        };
    }
}
