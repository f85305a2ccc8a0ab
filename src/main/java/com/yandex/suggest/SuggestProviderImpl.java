package com.yandex.suggest;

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
}
