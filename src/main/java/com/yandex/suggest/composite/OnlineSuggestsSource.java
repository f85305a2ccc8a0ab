/*
 * Suggest source backed by one network session. The constructor copies each value set in the
 * SuggestState into a session builder and builds a SuggestSession for the query. getSuggests asks
 * that session for results, records request statistics around the call and turns the response into
 * a single-group container. Adding and deleting go through the same session and need user identity
 * data that was present when the source was built. Network and interruption failures are reported
 * as SuggestsSourceException under the name ONLINE.
 */
package com.yandex.suggest.composite;

import android.util.SparseIntArray;

import com.yandex.searchlib.network2.BadResponseCodeException;
import com.yandex.searchlib.network2.IncorrectResponseException;
import com.yandex.searchlib.network2.RequestStat;
import com.yandex.suggest.SuggestFactoryImpl;
import com.yandex.suggest.SuggestProviderInternal;
import com.yandex.suggest.SuggestResponse;
import com.yandex.suggest.SuggestSession;
import com.yandex.suggest.SuggestSessionBuilder;
import com.yandex.suggest.SuggestsContainer;
import com.yandex.suggest.model.FactSuggest;
import com.yandex.suggest.model.PlainSuggest;
import com.yandex.suggest.model.ShortUrlSuggest;
import com.yandex.suggest.model.Suggest;
import com.yandex.suggest.model.SuggestUtils;
import com.yandex.suggest.model.TextSuggest;
import com.yandex.suggest.mvp.SuggestState;
import com.yandex.suggest.stats.RequestStatManager;
import com.yandex.suggest.util.UserIdentityUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class OnlineSuggestsSource extends BaseSuggestsSource {

    /**
     * Factory used only for the prefetch text suggests, created with the source name ONLINE.
     */
    private static final SuggestFactoryImpl FACTORY = new SuggestFactoryImpl("ONLINE");
    // suggest types that may be added to the server history
    private static final SparseIntArray retryCodes = new SparseIntArray(2);

    private final RequestStatManager statsCollector;
    /**
     * Captured once in the constructor; add and delete check this value, not later changes to the
     * state.
     */
    private final boolean hasUserId;

    /**
     * Built in the constructor and shared by the fetch, add and delete calls.
     */
    private final SuggestSession session;

    static {
        // Only the keys matter: addSuggests tests membership with indexOfKey and never reads the
        // stored value.
        retryCodes.put(3, 0);
        retryCodes.put(2, 0);
    }

    protected OnlineSuggestsSource(final SuggestProviderInternal suggestProvider,
                                   final String query, final SuggestState state, final RequestStatManager stats,
                                   final int timeoutMs) {
        statsCollector = stats;
        hasUserId = UserIdentityUtils.hasData(state.getUserIdentity());

        // Each optional value is copied only when non-null, so otherwise the builder keeps its own
        // setting.
        final SuggestSessionBuilder builder = suggestProvider.getSessionBuilder();
        final String deviceId = state.getLegacyDeviceId();
        if (deviceId != null) {
            builder.setLegacyDeviceId(deviceId);
        }
        final String langId = state.getLangId();
        if (langId != null) {
            builder.setLangId(langId);
        }
        final String passportUid = state.getPassportUid();
        if (passportUid != null) {
            builder.setPassportUid(passportUid);
        }
        final String clientId = state.getClientId();
        if (clientId != null) {
            builder.setClientId(clientId);
        }
        final String uuid = state.getUuid();
        if (uuid != null) {
            builder.setUuid(uuid);
        }
        final String androidId = state.getDeviceId();
        if (androidId != null) {
            builder.setDeviceId(androidId);
        }
        final Integer regionId = state.getRegionId();
        if (regionId != null) {
            builder.setRegionId(regionId);
        }
        final Double latitude = state.getLatitude();
        final Double longitude = state.getLongitude();
        // Coordinates are passed only as a pair; if either one is missing, neither is set.
        if (latitude != null && longitude != null) {
            builder.setLatLon(latitude, longitude);
        }

        // Flags and the text count are primitives, so they are always copied.
        builder.setShowWordSuggests(state.isShowWordSuggests());
        builder.setShowFactSuggests(state.isShowFactSuggests());
        builder.setShowSearchHistory(state.isShowSearchHistory());
        builder.setWriteSearchHistory(state.isWriteSearchHistory());
        builder.setTextSuggestsMaxCount(state.getTextSuggestsMaxCount());

        final String exp = state.getExperimentString();
        if (exp != null) {
            builder.setExperimentString(exp);
        }

        builder.setState(state);
        builder.setRequestTimeoutMs(timeoutMs);

        // The session is created with the initial query given to the constructor.
        session = builder
                .setSearchContext(state.getSearchContext())
                .build(query);
    }

    /**
     * Merges URL, fact and text suggests into one list in that order, treating a null list as
     * empty. For example, 2 URL, 1 fact and 3 text suggests give a list of capacity 6, with the
     * URL items first and the text items last. A non-blank prefetch text becomes a text suggest
     * built with the fixed arguments B, 1.0, false, false; blank or null text leaves the prefetch
     * unset.
     */
    private SuggestsContainer buildContainer(final SuggestResponse result, final String query) {
        final String prefetchText = result.getPrefetchText();
        final String prefetchFallback = result.getPrefetchFallbackText();

        final TextSuggest prefetch;
        final TextSuggest prefetchFallbackSuggest;

        final List<FactSuggest> factSuggestList = result.getFactSuggests();
        final List<ShortUrlSuggest> urlSuggestList = result.getUrlSuggests();
        final List<TextSuggest> textSuggestList = result.getTextSuggests();

        int size = 0;
        if (urlSuggestList != null) {
            size += urlSuggestList.size();
        }
        if (factSuggestList != null) {
            size += factSuggestList.size();
        }
        if (textSuggestList != null) {
            size += textSuggestList.size();
        }
        // With a size of zero the list stays empty, yet the group is still added with the
        // response's title.
        final List<Suggest> list = new ArrayList<>(size);

        if (size > 0) {
            if (urlSuggestList != null) {
                list.addAll(urlSuggestList);
            }
            if (factSuggestList != null) {
                list.addAll(factSuggestList);
            }
            if (textSuggestList != null) {
                list.addAll(textSuggestList);
            }
        }

        if (!SuggestUtils.isBlank(prefetchText)) {
            prefetch = FACTORY.createTextSuggest(prefetchText, "B", 1.0, false, false);
        } else {
            prefetch = null;
        }

        if (!SuggestUtils.isBlank(prefetchFallback)) {
            prefetchFallbackSuggest = FACTORY.createTextSuggest(prefetchFallback, "B", 1.0, false, false);
        } else {
            prefetchFallbackSuggest = null;
        }

        final SuggestsContainer.Builder builder =
                new SuggestsContainer.Builder("ONLINE");

        builder.startGroup()
                .setTitle(result.getGroupTitle())
                .addSuggests(list)
                .end()
                .setPrefetch(prefetch)
                .setPrefetchFallback(prefetchFallbackSuggest);

        return builder.build();
    }

    /**
     * Each path finishes the request opened by startRequest exactly once. Success records the
     * response's own stat, a bad response code records that code, and interruption or any other
     * exception records 500.
     */
    @Override
    public SourceResult getSuggests(final String query, final int minResults)
            throws SuggestsSourceException, InterruptedException {
        final SuggestResponse result;
        final int reqId = statsCollector.startRequest("ONLINE");

        try {
            result = session.getSuggests(query, minResults);
        } catch (final InterruptedException e) {
            statsCollector.finishRequest("ONLINE", reqId, new RequestStat(500));
            throw e;
        } catch (final BadResponseCodeException codeExc) {
            statsCollector.finishRequest("ONLINE", reqId, new RequestStat(codeExc.ResponseCode));
            throw new SuggestsSourceException("ONLINE", "GET", codeExc);
        } catch (final Exception other) {
            statsCollector.finishRequest("ONLINE", reqId, new RequestStat(500));
            throw new SuggestsSourceException("ONLINE", "GET", other);
        }

        statsCollector.finishRequest("ONLINE", reqId, result.getRequestStat());

        return new SourceResult(buildContainer(result, query));
    }

    @Override
    public String getName() {
        return "ONLINE";
    }

    @Override
    public void addSuggests(final PlainSuggest suggest)
            throws SuggestsSourceException, IllegalSuggestException {

        // A suggest whose type is not a key in retryCodes is skipped silently, without any
        // request.
        if (retryCodes.indexOfKey(suggest.getType()) < 0) {
            return;
        }

        try {
            // IllegalArgumentException is not among the caught types, so it reaches the caller
            // unchecked instead of passing through handleError.
            if (!hasUserId) {
                throw new IllegalArgumentException("Suggest cannot be added because user has no id!");
            }
            session.addSuggest(suggest);
        } catch (IncorrectResponseException | BadResponseCodeException | IOException | InterruptedException e) {
            // One cause is passed, so handleError rethrows it or wraps it with the method name
            // ADD.
            handleError("ADD", e);
        }
    }

    @Override
    public void deleteSuggests(final PlainSuggest suggest)
            throws SuggestsSourceException, IllegalSuggestException {
        // Unlike add, delete does not filter by suggest type, but it still needs user id data
        // captured at construction.
        try {
            if (!hasUserId) {
                throw new IllegalArgumentException("Suggest cannot be deleted because user has no id");
            }
            session.deleteSuggest(suggest);
        } catch (IncorrectResponseException | BadResponseCodeException | IOException | InterruptedException e) {
            handleError("DELETE", e);
        }
    }

    @Override
    public void reset() {
        // do nothing
    }
}
