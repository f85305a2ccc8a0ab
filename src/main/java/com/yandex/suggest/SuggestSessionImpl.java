/*
 * Runs suggest and history requests for one configured session, and builds that session's
 * immutable request settings. SuggestSessionBuilderImpl collects options with defaults. Its build
 * method turns them into a Parameters object plus a state and wraps both in a SuggestSessionImpl.
 * Each request method creates a fresh RequestExecutor from the executor factory in the provider
 * parameters and sends a request built from the same Parameters, so every request of a session
 * carries the same settings. getSuggests goes through newRequestBuilder and executeRequest, while
 * deleteSuggest and addSuggest build history requests directly and discard their responses.
 */
package com.yandex.suggest;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.yandex.searchlib.network2.BadResponseCodeException;
import com.yandex.searchlib.network2.IncorrectResponseException;
import com.yandex.searchlib.network2.RequestBuilder;
import com.yandex.searchlib.network2.RequestExecutor;
import com.yandex.suggest.history.request.DeleteRequest;
import com.yandex.suggest.history.request.HistoryItems;
import com.yandex.suggest.history.request.SyncRequest;
import com.yandex.suggest.log.DebugLog;
import com.yandex.suggest.model.PlainSuggest;
import com.yandex.suggest.mvp.SuggestState;

import java.io.IOException;

final class SuggestSessionImpl implements SuggestSession {

    /**
     * Package-visible and shared by every request this session builds; its nested provider
     * parameters (parameters.parameters) supply the executor factory.
     */
    final Parameters parameters;

    private final SuggestState state;

    /**
     * Only newRequestBuilder, executeRequest and getSuggests consult this flag, through
     * checkNotClosed.
     */
    private boolean closed;

    SuggestSessionImpl(Parameters params, SuggestState state) {
        this.parameters = params;
        // A null state is replaced with a new SuggestState, so the field is never null; a non-null
        // state is kept by reference and may be shared with other sessions built from the same
        // builder.
        this.state = state != null ? state : new SuggestState();
    }

    /**
     * Guard for the suggest request paths; it throws IllegalStateException once closed is true.
     */
    private void checkNotClosed() {
        if (closed) {
            throw new IllegalStateException("Already closed");
        }
    }

    @NonNull
    @WorkerThread
    public SuggestRequestBuilder newRequestBuilder() {
        checkNotClosed();
        // Each call returns a new builder bound to this session's Parameters; callers set
        // per-request values such as text and limit on it.
        return new SuggestRequest.RequestBuilder(parameters);
    }

    @NonNull
    @WorkerThread
    public SuggestResponse executeRequest(@NonNull RequestBuilder builder) throws IOException, IncorrectResponseException, BadResponseCodeException, InterruptedException {
        checkNotClosed();
        // A new executor is created for every request, and nothing is cached between calls.
        RequestExecutor executor = parameters.parameters.requestExecutorFactory.createExecutor();
        // Thread.interrupted also clears the interrupt flag, so a thread interrupted before
        // sending gets an InterruptedException here and no request is made.
        if (Thread.interrupted()) {
            throw new InterruptedException();
        }
        // The cast assumes the builder yields a request whose response is a SuggestResponse; a
        // builder for another response type fails here with ClassCastException after the request
        // has run.
        return (SuggestResponse) executor.execute(builder.build());
    }

    @NonNull
    @Override
    @WorkerThread
    public SuggestResponse getSuggests(@NonNull String text, int limit) throws InterruptedException, IncorrectResponseException, BadResponseCodeException, IOException {
        checkNotClosed();
        // Two limits are set: limit comes from the caller for this request, while setSessionLimit
        // receives the session-wide Parameters.limit, which the builder leaves at 0 unless its
        // setLimit was called. The closed check is repeated inside newRequestBuilder and
        // executeRequest.
        SuggestRequestBuilder builder = this.newRequestBuilder()
                .setLimit(limit)
                .setText(text)
                .setSessionLimit(parameters.limit);
        return executeRequest(builder);
    }

    @Override
    @WorkerThread
    public void deleteSuggest(@NonNull PlainSuggest suggest) throws IncorrectResponseException, BadResponseCodeException, IOException, InterruptedException {
        // The check avoids building the log string, which calls the suggest's toString, when debug
        // logging is off.
        if (DebugLog.isEnabled()) {
            DebugLog.logInfo("[SSDK:SuggestSessionImpl]", "Suggest is deleted from history " + suggest);
        }
        // Deletion hands the whole suggest to the request builder, unlike addSuggest, which sends
        // only its text.
        final BaseSuggestRequest.BaseRequestBuilder<NoResponse> builder = new DeleteRequest.DeleteBuilder(parameters, suggest);
        // The executor is typed to NoResponse and its return value is ignored; failures reach the
        // caller only as the declared exceptions.
        this.parameters.parameters.requestExecutorFactory.<NoResponse>createExecutor().execute(builder.build());
    }

    @Override
    @WorkerThread
    public void addSuggest(@NonNull PlainSuggest suggest) throws IncorrectResponseException, BadResponseCodeException, IOException, InterruptedException {
        if (DebugLog.isEnabled()) {
            DebugLog.logInfo("[SSDK:SuggestSessionImpl]", "Suggest is added to history " + suggest);
        }
        // Only suggest.getText() is sent, in a sync request, and the HistoryItems the executor
        // returns are discarded.
        final SyncRequest.SyncBuilder builder = new SyncRequest.SyncBuilder(parameters, suggest.getText());
        this.parameters.parameters.requestExecutorFactory.<HistoryItems>createExecutor().execute(builder.build());
    }

    /**
     * Immutable snapshot of one session's settings, created once per
     * SuggestSessionBuilderImpl.build call; the field comments give the defaults that builder
     * applies.
     */
    static class Parameters extends CommonSuggestRequestParameters {

        /**
         * Время создания сессии *
         */
        final long createdAt = System.currentTimeMillis();
        /**
         * Id of the SearchContext given to the builder, or null when none was set.
         */
        final String contextId;
        /** Использовать локальный кеш. По умолчанию {@code true} */
        final boolean useCache;
        /** Использовать персональные подсказки. По умолчанию {@code true} */
        final boolean withPersonalization;
        /** Использовать трендовые запросы. По умолчанию {@code false} */
        final boolean withTrends;
        /** По умолчанию {@code false} */
        final boolean withFashion;
        /**
         * Использовать prefetch. Всегда {@code false}
         */
        final boolean withPrefetch;
        /**
         * Максимальное число подсказок.
         * По умолчанию {@code 5}
         */
        final int maxItems;
        /**
         * Сдвиг при запросе подсказки. По умолчанию {@code 0}
         */
        final int offset;
        /**
         * Язык
         */
        final String language;
        /**
         * Both coordinates are NaN when built by SuggestSessionBuilderImpl without a setLatLon
         * call.
         */
        final double latitude;
        final double longitude;
        final String userId;
        /**
         * Decimal string form of the int passed to setRegionId, or null if it was never called.
         */
        final String region;
        final String legacyDeviceId;
        final String clientId;
        final String experimentString;
        final boolean showWordSuggests;
        final boolean showFactSuggests;
        final boolean writeSearchHistory;
        /**
         * The builder leaves this at 0 unless setRequestTimeoutMs was called.
         */
        final int requestTimeoutMs;
        /**
         * Session-wide limit sent with every getSuggests request through setSessionLimit; it is
         * separate from maxItems and from the per-call limit.
         */
        final int limit;

        Parameters(
                SuggestProviderInternal.Parameters parameters,
                String oauth,
                String contextId,
                boolean useCache,
                boolean withPersonalization,
                boolean withTrends,
                boolean withFashion,
                boolean withPrefetch,
                int maxItems,
                int offset,
                String language,
                String region,
                String appVersion,
                String deviceId,
                String sessionId,
                String apiKey,
                double latitude,
                double longitude,
                String userId,
                int limit,
                String uuid,
                String legacyDeviceId,
                String clientId,
                String experimentString,
                boolean showWordSuggests,
                boolean showFactSuggests,
                boolean writeSearchHistory,
                int requestTimeoutMs
        ) {
            // Every construction asks the provider's sessionIdProvider to generate a new value, so
            // each session gets its own, while the caller's sessionId, oauth, deviceId and uuid
            // pass through unchanged.
            super(parameters, parameters.sessionIdProvider.generate(), sessionId, oauth, null, deviceId, uuid);
            this.region = region;
            this.legacyDeviceId = legacyDeviceId;
            this.clientId = clientId;
            this.experimentString = experimentString;
            this.showWordSuggests = showWordSuggests;
            this.showFactSuggests = showFactSuggests;
            this.writeSearchHistory = writeSearchHistory;
            this.requestTimeoutMs = requestTimeoutMs;
            this.contextId = contextId;
            this.useCache = useCache;
            this.withPersonalization = withPersonalization;
            this.withTrends = withTrends;
            this.withFashion = withFashion;
            this.withPrefetch = withPrefetch;
            this.maxItems = maxItems;
            this.offset = offset;
            this.language = language;
            this.latitude = latitude;
            this.longitude = longitude;
            this.userId = userId;
            this.limit = limit;
        }
    }

    /**
     * Класс для конфигурации параметров
     */
    static class SuggestSessionBuilderImpl implements SuggestSessionBuilder {

        /**
         * Provider-level parameters handed to every Parameters this builder creates.
         */
        private final SuggestProviderInternal.Parameters providerParameters;
        /**
         * Always false; build passes it in the withPrefetch position of the Parameters
         * constructor.
         */
        private final boolean forceRefresh = false;
        private String deviceId;
        private String apiKey;
        private String sessionId;
        private String appVersion;
        private String region;
        private boolean useCache = true;
        private boolean withPersonalization = true;
        private boolean withTrends = false;
        private boolean withFashion = false;
        private int maxItems = 5;
        private int offset = 0;
        /**
         * Default language code, used unless setLangId overrides it.
         */
        private String language = "ru";
        private SearchContext searchContext = null;
        /**
         * Null by default, in which case each built session creates its own SuggestState; once
         * set, every later build shares this one object.
         */
        private SuggestState state;
        /**
         * NaN marks coordinates that were never set.
         */
        private double latitude = Double.NaN;
        private double longitude = Double.NaN;
        private String userId;
        /**
         * Stays 0 until setLimit is called, and becomes Parameters.limit.
         */
        private int limit;
        private String uuid;
        private String legacyDeviceId;
        private String clientId;
        private String experimentString;
        private boolean showWordSuggests = true;
        private boolean showFactSuggests = true;
        private boolean writeSearchHistory = true;
        /**
         * Stays 0 until setRequestTimeoutMs is called.
         */
        private int requestTimeoutMs;

        SuggestSessionBuilderImpl(SuggestProviderInternal.Parameters parameters) {
            this.providerParameters = parameters;
        }

        /**
         * Builds a session from the current settings and leaves the builder usable; calling build
         * again yields a new Parameters with its own generated id and createdAt time.
         */
        @Override
        public SuggestSession build(String oauth) {
            final String contextId;
            if (searchContext != null) {
                contextId = searchContext.getId();
            } else {
                contextId = null;
            }
            // Arguments must stay in the constructor's order, and forceRefresh fills the
            // withPrefetch slot.
            Parameters params = new Parameters(providerParameters, oauth,
                    contextId, useCache, withPersonalization,
                    withTrends, withFashion,
                    forceRefresh, maxItems, offset, language,
                    region, appVersion, deviceId, sessionId, apiKey, latitude, longitude,
                    userId, limit, uuid, legacyDeviceId, clientId, experimentString,
                    showWordSuggests, showFactSuggests, writeSearchHistory, requestTimeoutMs
            );
            return new SuggestSessionImpl(params, state);
        }

        @NonNull
        @Override
        public SuggestSessionBuilder setLatLon(double latitude, double longitude) {
            // Both coordinates are replaced in one call, so passing NaN for both returns to the
            // unset state.
            this.longitude = longitude;
            this.latitude = latitude;
            return this;
        }

        @NonNull
        public SuggestSessionBuilder setOffset(int offset) {
            this.offset = offset;
            return this;
        }

        @NonNull
        @Override
        public SuggestSessionBuilder setSearchContext(SearchContext context) {
            this.searchContext = context;
            return this;
        }

        @NonNull
        @Override
        public SuggestSessionBuilder setState(SuggestState state) {
            this.state = state;
            return this;
        }

        @NonNull
        public SuggestSessionBuilder setUseCache(boolean useCache) {
            this.useCache = useCache;
            return this;
        }

        @NonNull
        @Override
        public SuggestSessionBuilder setTextSuggestsMaxCount(int maxItems) {
            this.maxItems = maxItems;
            return this;
        }

        @NonNull
        @Override
        public SuggestSessionBuilder setLangId(String language) {
            this.language = language;
            return this;
        }


        /**
         * Sets withPersonalization, which defaults to true.
         */
        @NonNull
        @Override
        public SuggestSessionBuilder setShowSearchHistory(boolean withPersonalization) {
            this.withPersonalization = withPersonalization;
            return this;
        }

        @NonNull
        public SuggestSessionBuilder setLimit(int limit) {
            this.limit = limit;
            return this;
        }

        /**
         * The int is stored as its decimal string, so 42 becomes "42".
         */
        @NonNull
        @Override
        public SuggestSessionBuilder setRegionId(int region) {
            this.region = String.valueOf(region);
            return this;
        }

        @NonNull
        public SuggestSessionBuilder setWithTrends(boolean withTrends) {
            this.withTrends = withTrends;
            return this;
        }

        @NonNull
        public SuggestSessionBuilder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        @NonNull
        public SuggestSessionBuilder setWithFashion(boolean withFashion) {
            this.withFashion = withFashion;
            return this;
        }

        @NonNull
        @Override
        public SuggestSessionBuilder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        @NonNull
        public SuggestSessionBuilder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        @NonNull
        public SuggestSessionBuilder setClientName(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        /**
         * Stored as userId and forwarded to Parameters.userId.
         */
        @NonNull
        @Override
        public SuggestSessionBuilder setPassportUid(String userId) {
            this.userId = userId;
            return this;
        }

        @NonNull
        @Override
        public SuggestSessionBuilder setUuid(String uuid) {
            this.uuid = uuid;
            return this;
        }

        @NonNull
        @Override
        public SuggestSessionBuilder setLegacyDeviceId(String legacyDeviceId) {
            this.legacyDeviceId = legacyDeviceId;
            return this;
        }

        @NonNull
        @Override
        public SuggestSessionBuilder setClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        @NonNull
        @Override
        public SuggestSessionBuilder setExperimentString(String experimentString) {
            this.experimentString = experimentString;
            return this;
        }

        @NonNull
        @Override
        public SuggestSessionBuilder setShowWordSuggests(boolean showWordSuggests) {
            this.showWordSuggests = showWordSuggests;
            return this;
        }

        @NonNull
        @Override
        public SuggestSessionBuilder setShowFactSuggests(boolean showFactSuggests) {
            this.showFactSuggests = showFactSuggests;
            return this;
        }

        @NonNull
        @Override
        public SuggestSessionBuilder setWriteSearchHistory(boolean writeSearchHistory) {
            this.writeSearchHistory = writeSearchHistory;
            return this;
        }

        @NonNull
        @Override
        public SuggestSessionBuilder setRequestTimeoutMs(int requestTimeoutMs) {
            this.requestTimeoutMs = requestTimeoutMs;
            return this;
        }
    }
}
