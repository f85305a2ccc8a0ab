/*
 * Runs a suggest input session: text from setQueryText goes through onQueryChanged, which cancels
 * outstanding requests, starts a session if none is active and asks the SuggestsController for
 * suggests. Results come back through ResultsListener and are published to the attached view and
 * the registered listeners. A session is active exactly while sessionId is non-null. startSession
 * creates the statistics object and registers a RequestStatListener on the shared request
 * registry; finishSession reports the session, may store a history entry, sends statistics and
 * resets the session fields. State setters change the shared SuggestState and, if a session is
 * active, restart it so the new settings apply, while a click on a suggest (onSuggestUsed) always
 * ends the session.
 */
package com.yandex.suggest.mvp;

import android.text.TextUtils;

import com.yandex.suggest.SearchContext;
import com.yandex.suggest.SuggestActions;
import com.yandex.suggest.SuggestFactory;
import com.yandex.suggest.SuggestFactoryImpl;
import com.yandex.suggest.SuggestProvider;
import com.yandex.suggest.SuggestProviderInternal;
import com.yandex.suggest.SuggestUrlDecorator;
import com.yandex.suggest.SuggestsContainer;
import com.yandex.suggest.composite.SourceResult;
import com.yandex.suggest.composite.SuggestsController;
import com.yandex.suggest.composite.SuggestsControllerListener;
import com.yandex.suggest.composite.SuggestsSourceException;
import com.yandex.suggest.events.ChangeConfigurationEvent;
import com.yandex.suggest.events.ClickSuggestEvent;
import com.yandex.suggest.events.FinishSessionEvent;
import com.yandex.suggest.events.InsertSuggestEvent;
import com.yandex.suggest.events.StartSessionEvent;
import com.yandex.suggest.events.SuggestEventReporter;
import com.yandex.suggest.listener.SuggestConsumer;
import com.yandex.suggest.listener.SuggestListener;
import com.yandex.suggest.log.DebugLog;
import com.yandex.suggest.log.EqualityUtils;
import com.yandex.suggest.model.ShortUrlSuggest;
import com.yandex.suggest.model.Suggest;
import com.yandex.suggest.model.UrlSuggest;
import com.yandex.suggest.statistics.StatisticsSessionFactory;
import com.yandex.suggest.statistics.SuggestSessionStatistics;
import com.yandex.suggest.stats.RequestFinishedStatEvent;
import com.yandex.suggest.stats.RequestStatEvent;
import com.yandex.suggest.stats.RequestStatManager;
import com.yandex.suggest.stats.RequestStatManagerImpl;
import com.yandex.suggest.view.SuggestListeners;
import com.yandex.suggest.view.SuggestViewContract;

import java.util.List;

public class RichViewPresenter extends BasePresenter<SuggestFullView> {

    private static final String TAG = "[SSDK:RichViewPresenter]";

    /**
     * Used only to build the fallback text suggest that findDefaultSuggest stores in history when
     * the session ends without a used suggest.
     */
    private static final SuggestFactory DEFAULT_FACTORY = new SuggestFactoryImpl("UNKNOWN");

    private final SuggestProviderInternal provider;
    private final SuggestEventReporter eventReporter;
    private final SuggestUrlDecorator urlDecorator;
    private final StatisticsSessionFactory interactorFactory;
    private final SuggestListener suggestHandler;
    /**
     * Request registry shared with the controller; the session's RequestStatListener is added to
     * it on start and removed on finish.
     */
    private final RequestStatManagerImpl requestRegistry;
    private final SuggestsController interactor;

    // session data, reset when the session is finished
    private String sessionId;
    /**
     * Null when no session is active, because finishSession resets it, so the first query typed
     * after a session ends always counts as changed.
     */
    private String query;
    private int cursorPosition;
    private SuggestState state;
    private SuggestSessionStatistics statistics;

    // controlling listeners
    private SuggestViewContract.ResultCallback defaultListener;
    private SuggestViewContract.SuggestsCallback blueLinkListener;
    private SuggestViewContract.SuggestsDisplay usedListener;
    private SuggestListeners.EventListener queryListener;

    // suggests shown for the current query
    private ShortUrlSuggest blueLinkSuggest;
    private UrlSuggest defaultSuggest;

    private Suggest usedSuggest;
    /**
     * A value of -1 means no suggest has been used in the current session; it is reported in the
     * FINISH event together with usedSuggest.
     */
    private int usedPosition = -1;

    /**
     * When true, onQueryChanged does not echo the query back into the view.
     */
    private boolean silent;

    private RequestStatManager.RequestStatListener requestStatListener;
    private SuggestConsumer suggestRequest;

    /**
     * @param source provider
     * @param state  first session state
     * @param view   ui wrapper
     */
    public RichViewPresenter(SuggestProvider source, SuggestState state, SuggestFullView view) {
        super();

        // The cast requires every provider given here to implement SuggestProviderInternal; any
        // other implementation fails with ClassCastException.
        this.provider = (SuggestProviderInternal) source;

        this.eventReporter = this.provider.getParameters().eventReporter;
        this.urlDecorator = this.provider.getParameters().urlDecorator;
        this.interactorFactory = this.provider.getParameters().statisticsSessionFactory;
        this.suggestHandler = this.provider.getParameters().suggestListener;

        // History writing and URL decoration start out in step with the initial state;
        // setWriteSearchHistory keeps them in step later.
        this.urlDecorator.setEnabled(state.isWriteSearchHistory());

        this.requestRegistry = new RequestStatManagerImpl();
        // The controller reports request progress into requestRegistry, which is how
        // RequestStatListener later receives per-request statistics.
        this.interactor = this.provider.getParameters().controllerFactory.createController(this.provider, this.requestRegistry);
        this.interactor.setListener(new ResultsListener());

        // Starts a session if the given state is marked as started; the view is attached only
        // afterwards, so that session's first query is not echoed to a view.
        applyState(state);
        attachView(view);
    }

    /**
     * Chooses the entry stored in history when a session finishes. A used suggest is kept only if
     * it is a direct answer; a used suggest that is not one yields null, so nothing is stored.
     * With no used suggest, a non-empty query such as "cats" becomes a text suggest for "cats",
     * and an empty or null query yields null.
     */
    private static UrlSuggest findDefaultSuggest(Suggest usedSuggest, String query) {
        if (usedSuggest != null) {
            if (usedSuggest.isDirectAnswer()) {
                return (UrlSuggest) usedSuggest;
            } else {
                return null;
            }
        } else if (!TextUtils.isEmpty(query)) {
            return DEFAULT_FACTORY.createTextSuggest(query, "Swyt", 0., true, true);
        } else {
            return null;
        }
    }

    /**
     * publish container to all listeners
     * @param container loaded suggests
     */
    private void publishContainer(SuggestsContainer container) {
        // The usedListener is notified only while a view is attached, so with no view neither of
        // them receives the container.
        final QueryResultsView view = getView();
        if (view != null) {
            view.showSuggests(query, container);
            if (usedListener != null) {
                usedListener.showContainer(query, container);
            }
        }
    }

    private void applyQuery(String query, int cursorPosition, boolean isSilent) {
        silent = isSilent;
        // The provider is prepared before the query is processed so that it is ready for the
        // request onQueryChanged issues.
        provider.prepareForQuery();
        onQueryChanged(query, cursorPosition, false);
    }

    /**
     * show blue link suggest
     *
     * @param blueLinkSuggest new suggest, maybe null
     * @return true, if the view handled the suggest
     */
    private boolean showBlueLink(ShortUrlSuggest blueLinkSuggest) {
        // The suggest is stored even when no view is attached; the method then returns false, and
        // the caller skips the follow-up notifications.
        this.blueLinkSuggest = blueLinkSuggest;
        if (DebugLog.isEnabled()) {
            DebugLog.logInfo(TAG, "showBlueLinkSuggest " + blueLinkSuggest);
        }
        final SuggestFullView view = getView();
        return view != null && view.handleSuggest(blueLinkSuggest);
    }

    /**
     * call this method to show default suggest
     *
     * @param defaultSuggest new default suggest, set null to clear current
     */
    private void showDefaultSuggest(UrlSuggest defaultSuggest) {
        this.defaultSuggest = defaultSuggest;
        if (DebugLog.isEnabled()) {
            DebugLog.logInfo(TAG, "showDefaultSuggest " + defaultSuggest);
        }
        final SuggestFullView view = getView();
        if (view != null) {
            view.showUrlSuggest(defaultSuggest);
        }
    }

    private void restartSession(String sendType) {
        // Clearing the used suggest first makes the FINISH event report no click (position -1) and
        // makes the history entry fall back to the query text.
        usedSuggest = null;
        usedPosition = -1;

        clearView();
        finishSession(sendType);
    }

    /**
     * begin process for new query
     *
     * @param query          new query
     * @param cursorPosition position
     * @param force          process the query even if it has not changed
     */
    private void onQueryChanged(String query, int cursorPosition, boolean force) {
        // Unless forced, repeating the same query (null-safe comparison) does nothing, which
        // avoids a second request for identical text.
        if (force || !EqualityUtils.areEqual(this.query, query)) {
            if (DebugLog.isEnabled()) {
                DebugLog.logInfo(TAG, String.format("User query is changed. query - '%s' with cursorPosition - '%s'", query, cursorPosition));
            }
            final String oldQuery = this.query;

            // The handler gets the new query, before the field is assigned on the next
            // line.
            suggestHandler.onQueryChanged(query, state);
            this.query = query;
            this.cursorPosition = cursorPosition;

            // Cancelling detaches the controller listener, so a fresh ResultsListener must be set
            // before requesting; otherwise the new results would have no receiver.
            cancelRequests();

            defaultSuggest = null;
            blueLinkSuggest = null;

            // Typing into an inactive presenter opens a session with the context already in the
            // state before the request goes out.
            if (!isSessionActive()) {
                startSession(state.getSearchContext());
            }

            if (statistics != null) {
                statistics.setQuery(query, cursorPosition);
            }

            interactor.setListener(new ResultsListener());
            interactor.requestSuggests(query, cursorPosition);

            if (!silent) {
                final SuggestFullView view = getView();
                if (view != null) {
                    view.showQuery(query, cursorPosition, cursorPosition, false);
                }
            }

            if (queryListener != null) {
                // Listeners receive both the previous and the new query, for example null then "a"
                // for the first character of a session.
                queryListener.onEvent(oldQuery, this.query, cursorPosition);
            }
        }
    }

    private void clearView() {
        final SuggestFullView view = getView();
        if (view != null) {
            // A null query with cursor 0 empties the input field; the null blue link and URL
            // suggest remove the shown suggests.
            view.showQuery(null, 0, 0, false);
            view.showUrlSuggest((UrlSuggest) null);
            view.handleSuggest(null);
            view.clear();
        }
        // Publishing a null container also clears the usedListener's list while a view is
        // attached.
        publishContainer(null);
    }

    private void onStateChanged() {
        // While no session is active, a change is only stored in the state and is picked up by the
        // next startSession.
        if (isSessionActive()) {
            // The session is restarted with the same search context, so the new settings reach a
            // fresh statistics session and the controller's requestSuggestsForState.
            finishSession("config_changed");
            startSession(state.getSearchContext());
            if (eventReporter.hasCallback()) {
                eventReporter.report(new ChangeConfigurationEvent(state));
            }
        }
    }

    /**
     * cancel requests in any source
     */
    private void cancelRequests() {
        // After this, late results from old requests have no listener to reach, until
        // onQueryChanged sets a new one.
        requestRegistry.unsubscribeRequests();
        interactor.setListener(null);
    }

    /**
     * set location coordinates
     *
     * @param lat - latitude
     * @param lon - longitude
     */
    public void setLocation(double lat, double lon) {
        Double oldLat = state.getLatitude();
        Double oldLon = state.getLongitude();
        // The Double values are unboxed for the comparison; a missing stored coordinate always
        // counts as a change. Setting the same pair again, for example 55.7 and 37.6 twice, causes
        // no restart.
        if (oldLat == null || oldLon == null || oldLat != lat || oldLon != lon) {
            state.setLocation(lat, lon);
            onStateChanged();
        }
    }

    /**
     * change max count of text suggestions
     *
     * @param count new value
     */
    public void setTextSuggestsMaxCount(int count) {
        if (state.getTextSuggestsMaxCount() != count) {
            state.setTextSuggestsMaxCount(count);
            onStateChanged();
        }
    }

    /**
     * start session, finishing the previous one if it is still active
     *
     * @param searchContext new {@link SearchContext} instance
     */
    public void startSession(SearchContext searchContext) {
        if (isSessionActive()) {
            DebugLog.logInfo(TAG, "SESSION: Started already. Need to finish...");
            finishSession("");
        }
        DebugLog.logInfo(TAG, "SESSION: Starting...");
        // Assigning sessionId is what makes isSessionActive return true from here on.
        sessionId = provider.getParameters().sessionIdProvider.generate();

        final String uidStr = provider.getParameters().appIdsProvider.getUuid();
        // Identifiers are only overwritten when the provider returns one, so a null keeps the
        // value already in the state.
        if (uidStr != null) {
            state.setUuid(uidStr);
        }
        final String deviceIdHashStr = provider.getParameters().appIdsProvider.getDeviceId();
        if (deviceIdHashStr != null) {
            state.setDeviceId(deviceIdHashStr);
        }
        state.setSessionStarted(true);
        state.setSearchContext(searchContext);

        if (eventReporter.hasCallback()) {
            DebugLog.logInfo(TAG, "SESSION: Suggest event reporter is sending START event...");
            eventReporter.report(new StartSessionEvent(state));
        }

        final Integer regionId = state.getRegionId();
        // A missing region is sent as 0 and a missing search context as a null id.
        statistics = interactorFactory.createSession(sessionId, state.getUuid(), state.getDeviceId(),
                regionId != null ? regionId : 0,
                searchContext != null ? searchContext.getId() : null
        );
        // Each session gets its own listener bound to its own statistics object, so request stats
        // never leak between sessions.
        requestStatListener = new RequestStatListener(statistics);
        requestRegistry.addListener(requestStatListener);
        DebugLog.logInfo(TAG, "SESSION: Starting in Interactor...");
        interactor.requestSuggestsForState(sessionId, state);

        if (DebugLog.isEnabled()) {
            DebugLog.logInfo(TAG, "SESSION: Context '" + (searchContext != null ? searchContext.getId() : null) + "'");
            DebugLog.logInfo(TAG, "SESSION: State '" + state + "'");
            DebugLog.logInfo(TAG, "SESSION: Started!");
        }
    }

    /**
     * call this method when user inserted suggest
     *
     * @param suggest  used suggest
     * @param position used suggest position
     */
    public void onSuggestInserted(Suggest suggest, int position) {
        if (DebugLog.isEnabled()) {
            DebugLog.logInfo(TAG, String.format("Suggest was inserted. Suggest '%s' is in position '%s'", suggest, position));
        }

        // The inserted text depends on the suggest type: types 1 and 4 are cast to ShortUrlSuggest
        // and their decorated short URL is inserted, and type 0 gets a trailing space. For
        // example, "cat" becomes "cat ", so len is 4 and the cursor goes to 4; other types insert
        // their text unchanged.
        String query = suggest.getText();
        switch (suggest.getType()) {
            case 4:
            case 1:
                query = urlDecorator.decorate((ShortUrlSuggest) suggest).getShortUrl();
                break;
            case 0:
                if (!query.endsWith(" ")) {
                    query += ' ';
                }
                break;
        }

        if (eventReporter.hasCallback()) {
            // The event carries the query typed before insertion, because the presenter's query
            // field is not updated here; the view is expected to report the new text back through
            // setQueryText.
            eventReporter.report(new InsertSuggestEvent(suggest, position, this.query, state));
        }

        if (statistics != null) {
            statistics.addTypedSuggest(suggest, query, position);
        }

        final int len = query.length();

        final SuggestFullView view = getView();
        if (view != null) {
            view.showQuery(query, len, len, true);
        }

        if (usedListener != null) {
            usedListener.showSuggestsFor(query, len, len, suggest);
        }
    }

    /**
     * Passes the suggest to the controller's deleteSuggest; nothing changes in the presenter
     * itself.
     */
    public void requestSuggestAsDefault(UrlSuggest suggest) {
        interactor.deleteSuggest(suggest);
    }

    /**
     * @param callback listener that will receive suggest
     */
    public void setUsedListener(SuggestViewContract.SuggestsDisplay callback) {
        usedListener = callback;
    }

    public void applyState(SuggestState newState) {
        DebugLog.logInfo(TAG, "APPLY STATE: Start applying new SuggestState");
        // The old session is finished against the old state, before the state reference is
        // replaced.
        if (isSessionActive()) {
            DebugLog.logInfo(TAG, "APPLY STATE: Session started. Finishing...");
            finishSession("");
        }

        state = newState;
        boolean sessionWasStarted = state.isSessionStarted();
        if (sessionWasStarted) {
            DebugLog.logInfo(TAG, "APPLY STATE: Session in SuggestState has been started. Restarting with saved context...");
            startSession(state.getSearchContext());
            // Forced so that the request is issued even though the query field equals itself; if a
            // session was just finished, that field is null at this point.
            onQueryChanged(query, cursorPosition, true);
        }
        DebugLog.logInfo(TAG, "APPLY STATE: SuggestState applied.");
    }

    /**
     * Calling this with no active session is a no-op, so repeated calls are harmless.
     */
    public void finishSession(String sendType) {
        if (!isSessionActive()) {
            DebugLog.logInfo(TAG, "SESSION: Already finished.");
            return;
        }

        if (DebugLog.isEnabled()) {
            DebugLog.logInfo(TAG, "SESSION: Finishing with sendType '" + sendType + "'...");
        }

        if (eventReporter.hasCallback()) {
            DebugLog.logInfo(TAG, "SESSION: Suggest event reporter is sending FINISH event...");
            // Reported before any field is reset, so the event still sees the used suggest, its
            // position and the query.
            eventReporter.report(new FinishSessionEvent(usedSuggest, usedPosition, query, state, sendType));
        }

        final boolean mustClearStorage = SuggestActions.mustClearStorage(sendType);
        // A history entry is added only when history writing is on and the send type does not
        // demand clearing storage.
        if (state.isWriteSearchHistory() && !mustClearStorage) {
            UrlSuggest defaultSuggest = findDefaultSuggest(usedSuggest, query);
            if (defaultSuggest != null) {
                interactor.addSuggest(defaultSuggest);
            }
        }

        // Cancelling before clearing keeps late results from the ending session from reaching the
        // cleared controller.
        cancelRequests();
        interactor.clear();

        // отправка результатов сессии в статистику
        if (statistics != null) {
            DebugLog.logInfo(TAG, "SESSION: Sending to statistics...");
            statistics.closeSession(sendType);
            provider.getParameters().statisticsSenderProvider
                    .getSender()
                    .send(statistics);
        }
        // Removed after the statistics have been sent; requests cancelled above can still report
        // into this session's statistics until this line runs.
        requestRegistry.removeListener(requestStatListener);

        state.setSessionStarted(false);

        final boolean keepQueryHistory = SuggestActions.keepsQueryHistory(sendType);
        // Unless the send type keeps query history, the previous user and prefetch queries are
        // dropped, so the next session starts without them.
        if (!keepQueryHistory) {
            state.setPrevUserQuery(null);
            state.setPrevPrefetchQuery(null);
        }

        defaultSuggest = null;
        // The cursor position and the blue link suggest are left as they are; only these session
        // fields are reset.
        query = null;

        sessionId = null;
        statistics = null;
        requestStatListener = null;

        usedSuggest = null;
        usedPosition = -1;

        if (DebugLog.isEnabled()) {
            DebugLog.logInfo(TAG, "SESSION: Finished!");
        }
    }

    public void setQueryText(String query, int cursorPosition) {
        // Not silent, so the view is told about the query whenever it changed.
        applyQuery(query, cursorPosition, false);
    }

    public void setShowWordSuggests(boolean enabled) {
        if (state.isShowWordSuggests() != enabled) {
            state.setShowWordSuggests(enabled);
            onStateChanged();
        }
    }

    public void onSuggestUsed(final Suggest suggest, final int position) {
        // Stored before finishSession so that the FINISH event and the history entry both see the
        // click; finishSession then resets them.
        usedSuggest = suggest;
        usedPosition = position;

        if (DebugLog.isEnabled()) {
            DebugLog.logInfo(TAG, String.format("Suggest was used. Suggest '%s' is in position '%s'", suggest, position));
        }

        if (eventReporter.hasCallback()) {
            eventReporter.report(new ClickSuggestEvent(suggest, position, query, state));
        }

        if (statistics != null) {
            statistics.addSuggestClick(suggest, position);
        }

        if (usedListener != null) {
            final Suggest outSuggest;
            // URL suggests go out decorated, and other suggests are passed through as they are.
            if (suggest instanceof UrlSuggest) {
                outSuggest = urlDecorator.decorate((UrlSuggest) suggest);
            } else {
                outSuggest = suggest;
            }
            usedListener.showSuggests(outSuggest);
        }

        // A click always ends the session, with "click_by_mouse" as the send type.
        finishSession("click_by_mouse");
    }

    public void setShowFactSuggests(boolean enabled) {
        if (state.isShowFactSuggests() != enabled) {
            state.setShowFactSuggests(enabled);
            onStateChanged();
        }
    }

    public void reset() {
        // Unlike a plain finishSession, this also empties the view and publishes a null container.
        restartSession("reset");
    }

    public void setWriteSearchHistory(boolean writeSearchHistory) {
        // The decorator is updated even when the state already holds this value, so the two stay
        // in step.
        urlDecorator.setEnabled(writeSearchHistory);
        if (state.isWriteSearchHistory() != writeSearchHistory) {
            state.setWriteSearchHistory(writeSearchHistory);
            onStateChanged();
        }
    }

    public void setShowSearchHistory(boolean enabled) {
        if (state.isShowSearchHistory() != enabled) {
            state.setShowSearchHistory(enabled);
            onStateChanged();
        }
    }

    public boolean isSessionActive() {
        // This is the single test for session activity used throughout the class.
        return sessionId != null;
    }

    /**
     * Copies request timings into one session's statistics, recording only requests whose source
     * type is "ONLINE".
     */
    private static class RequestStatListener implements RequestStatManager.RequestStatListener {
        private final SuggestSessionStatistics statistics;

        public RequestStatListener(SuggestSessionStatistics statistics) {
            this.statistics = statistics;
        }

        @Override
        public void onRequestStarted(RequestStatEvent requestStatEvent) {
            if (DebugLog.isEnabled()) {
                DebugLog.logInfo(TAG, "RequestStat requestStarted " + requestStatEvent);
            }
            if ("ONLINE".equals(requestStatEvent.sourceType)) {
                statistics.startRequest(requestStatEvent.requestId);
            }
        }

        @Override
        public void onRequestFinished(RequestFinishedStatEvent requestFinishedStatEvent) {
            if (DebugLog.isEnabled()) {
                DebugLog.logInfo(TAG, "RequestStat requestFinished " + requestFinishedStatEvent);
            }
            if ("ONLINE".equals(requestFinishedStatEvent.sourceType)) {
                statistics.putRequestStat(requestFinishedStatEvent.requestId, requestFinishedStatEvent.requestStat);
            }
        }

        @Override
        public void onRequestsUnsubscribed(RequestStatEvent requestStatEvent) {
            if (DebugLog.isEnabled()) {
                DebugLog.logInfo(TAG, "RequestStat requestUnsubscribed " + requestStatEvent);
            }
        }
    }

    /**
     * A new instance is set for each query in onQueryChanged; callbacks read the presenter's
     * current query and statistics, not a copy of them.
     */
    private class ResultsListener implements SuggestsControllerListener {
        @Override
        public void onResult(SourceResult result) {
            if (DebugLog.isEnabled()) {
                DebugLog.logInfo(TAG, "onResultReady for query '" + query + "'");
            }
            final SuggestsContainer suggestsContainer = result.getContainer();
            if (DebugLog.isEnabled()) {
                DebugLog.logInfo(TAG, "Suggests are obtained " + suggestsContainer);
                final List<?> errors = result.getErrors();
                if (errors != null) {
                    DebugLog.logInfo(TAG, "There are " + errors.size() + " problems in sources");
                }
            }

            // Statistics are null between sessions, so results arriving then are published but not
            // recorded.
            if (statistics != null) {
                statistics.setContainer(suggestsContainer);
            }

            publishContainer(suggestsContainer);
        }

        @Override
        public void onClear() {
            if (DebugLog.isEnabled()) {
                DebugLog.logInfo(TAG, "All results are obtained for query '" + query + "'");
            }
        }

        @Override
        public void onError(SuggestsSourceException e) {
            if (DebugLog.isEnabled()) {
                DebugLog.logDebugThrowable(TAG, "Error for query '" + query + "'", e);
            }
            // A failed source empties the shown results instead of leaving those of an earlier
            // query.
            publishContainer(null);
        }

        @Override
        public void onSuggestsUpdated(ShortUrlSuggest suggest) {
            if (DebugLog.isEnabled()) {
                DebugLog.logInfo(TAG, "BlueLink suggest for query '" + query + "' is: " + suggest);
            }

            // Follow-ups run only if the view accepted the blue link. A non-null one is then also
            // shown as the default suggest through onSuggestAdded, and blueLinkListener is told
            // even when it is null.
            if (showBlueLink(suggest)) {
                if (suggest != null) {
                    onSuggestAdded(suggest);
                }

                if (blueLinkListener != null) {
                    blueLinkListener.onSuggestsLoaded(suggest);
                }
            }
        }

        @Override
        public void onSuggestAdded(UrlSuggest suggest) {
            if (DebugLog.isEnabled()) {
                DebugLog.logInfo(TAG, "Default suggest for query '" + query + "' is: " + suggest);
            }

            // The listener is notified before the view, and it also receives null.
            if (defaultListener != null) {
                defaultListener.onResponse(suggest);
            }

            showDefaultSuggest(suggest);
        }

        /**
         * passes the decorated suggest to the suggest handler
         *
         * @param suggest suggest, may be null
         */
        @Override
        public void onSuggestDeleted(UrlSuggest suggest) {
            // Nothing is delivered unless a suggest request is pending in suggestRequest.
            if (suggestRequest == null) {
                return;
            }
            if (suggest != null) {
                suggest = urlDecorator.decorate(suggest);
            }
            // The handler is first told which request was consumed, then given the result; both
            // calls get the same decorated suggest, or null.
            suggestHandler.onResultConsumed(suggestRequest, suggest, state);
            suggestHandler.onResult(suggest, state);
        }
    }
}
