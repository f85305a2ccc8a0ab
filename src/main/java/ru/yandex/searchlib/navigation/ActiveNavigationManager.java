/*
 * Tracks navigation lookups for a stream of lower-cased queries, keeping one NavigationSession per
 * query in flight and caching the actions that have finished, while only the query marked final
 * reaches the listener. start() either dispatches a cached action for a final query at once, or
 * records the final query and, if nothing is pending or cached for it, creates a session and
 * submits a NavigationRequestTask on the retriever's executor. Sessions call back
 * onNavigationAction or onNavigationError on the UI thread. A result for the final query is
 * dispatched and all state is reset; other results are cached or dropped. cancel() detaches every
 * session and clears the state.
 */
package ru.yandex.searchlib.navigation;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import ru.yandex.searchlib.common.R;
import ru.yandex.searchlib.util.Log;

class ActiveNavigationManager extends NavigationManager implements NavigationSession.NavigationSessionListener {

    private static final String TAG = ActiveNavigationManager.class.getSimpleName();

    /**
     * Sessions still in flight, keyed by the lower-cased query; an entry leaves the map when its
     * result or error arrives, or when the state is cleared.
     */
    @NonNull
    private final Map<String, NavigationSession> sessions = new HashMap<>();
    /**
     * Finished results for non-final queries, so that a later final start() with the same query is
     * answered without a new request; values can be null when the provider found no navigation.
     */
    @NonNull
    private final Map<String, NavigationAction> actions = new HashMap<>();
    @NonNull
    private final NavigationRetriever retriever;
    @NonNull
    private final NavigationActionProvider actionProvider;
    /**
     * Held weakly, so the manager does not keep the listener alive; if it has been collected, a
     * dispatched action is dropped.
     */
    @NonNull
    private final Reference<NavigationListener> listenerRef;

    /**
     * Query whose result must be forwarded to the listener, or null when none is pending; a newer
     * final query replaces the older one, whose result then only goes into the cache.
     */
    @Nullable
    private String finalQuery = null;

    ActiveNavigationManager(@NonNull final NavigationRetriever retriever,
                            @NonNull final NavigationActionProvider actionProvider,
                            @NonNull final NavigationListener listener) {
        this.retriever = retriever;
        this.actionProvider = actionProvider;
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void cancel() {
        if (Log.isEnabled()) {
            Log.d(TAG, "ActiveNavigationManager.cancel()");
        }
        // Clearing each weak reference makes isListenerGone() true, so late responses are dropped
        // before an action is built or posted; this has to happen before clearState() empties the
        // map.
        for (NavigationSession session : sessions.values()) {
            session.listenerRef.clear();
        }
        clearState();
    }

    @Override
    public void start(@NonNull final Context context,
                      @NonNull String query,
                      final boolean isFinal) {
        // Lower-casing makes lookups case-insensitive: "Maps" and "maps" share one session and one
        // cached action. The default locale is used.
        query = query.toLowerCase();
        if (Log.isEnabled()) {
            Log.d(TAG, String.format(
                    "ActiveNavigationManager.start(\"%s\", %s)", query, isFinal ? "final": "!final"));
        }
        if (isFinal) {
            // containsKey rather than a non-null get: a cached null action (no navigation found)
            // still counts as finished and is dispatched as null without another request.
            if (actions.containsKey(query)) {
                if (Log.isEnabled()) {
                    Log.d(TAG, String.format("Action for \"%s\" is already retrieved, notify listener", query));
                }
                dispatchNavigationAction(query, actions.get(query));
                return;
            }
            if (Log.isEnabled()) {
                Log.d(TAG, String.format("Set final query to \"%s\"", query));
            }
            finalQuery = query;
        }
        // A query that is already in flight or cached never starts a second request; a final query
        // that is already in flight just waits for its session to call back.
        if (!sessions.containsKey(query) && !actions.containsKey(query)) {
            if (Log.isEnabled()) {
                Log.d(TAG, String.format("Neither session nor action is found for \"%s\", start new session", query));
            }
            NavigationSession session = new NavigationSession(
                    context, query, retriever, actionProvider, this);
            sessions.put(query, session);
            // Start retrieving navigations for the new session
            if (Log.isEnabled()) {
                Log.d(NavigationSession.TAG, String.format("NavigationSession.retrieve(\"%s\")", session.query));
            }
            if (session.started || session.isListenerGone()) {
                if (Log.isEnabled()) {
                    if (session.isListenerGone()) {
                        Log.d(NavigationSession.TAG, "Navigation session is already started");
                        return;
                    }
                    Log.d(NavigationSession.TAG, "Navigation session is cancelled");
                }
                return;
            }
            // Marked before submission so the same session is not submitted twice.
            session.started = true;
            if (Log.isEnabled()) {
                Log.d(NavigationSession.TAG, String.format("Retrieve navigations for \"%s\"", session.query));
            }
            final NavigationRetriever sessionRetriever = session.retriever;
            // The request URL is the server URL resource plus "/speech?query=" and the
            // form-encoded query, so "new york" is sent as "new+york".
            final String url = sessionRetriever.context.getString(R.string.searchlib_server_url)
                    + "/speech?query=" + URLEncoder.encode(session.query);
            // The request runs on the retriever's executor, off the caller's thread; the session
            // itself receives the response or error.
            sessionRetriever.executor.execute(new NavigationRequestTask(sessionRetriever, url, session));
        }
    }

    /**
     * Resets all per-query tracking; called on cancel() and before every dispatch, so each final
     * query starts from an empty state.
     */
    private void clearState() {
        sessions.clear();
        actions.clear();
        finalQuery = null;
    }

    private void dispatchNavigationAction(final String query, final NavigationAction action) {
        if (Log.isEnabled()) {
            Log.d(TAG, String.format("ActiveNavigationManager.handleNavigationAction(\"%s\", %s", query, action));
        }
        // State is cleared before the listener runs, so a listener that calls start() from inside
        // the callback finds an empty state that later code does not wipe.
        clearState();
        NavigationListener listener = listenerRef.get();
        if (listener != null) {
            if (Log.isEnabled()) {
                Log.d(TAG, String.format("Listener is found, call onNavigationAction(\"%s\", %s)", query, action));
            }
            listener.onNavigationAction(query, action);
        } else if (Log.isEnabled()) {
            Log.d(TAG, String.format(
                    "Listener is not found, navigation action %s for \"%s\" will be dropped",
                    query, action));
        }
    }

    @Override
    public void onNavigationAction(String query, NavigationAction action) {
        if (Log.isEnabled()) {
            Log.d(TAG, String.format("ActiveNavigationManager.onNavigationAction(\"%s\", %s)", query, action));
        }
        // With no final query, finalQuery is null and equals() returns false, so the result is
        // only cached.
        if (query.equals(finalQuery)) {
            if (Log.isEnabled()) {
                Log.d(TAG, String.format("\"%s\" is a final query, notify listener", query));
            }
            dispatchNavigationAction(query, action);
        } else {
            if (Log.isEnabled()) {
                Log.d(TAG, String.format("\"%s\" is not final query, remove session and add action", query));
            }
            // The result moves from sessions to actions; a later final start() for this query
            // dispatches it at once.
            sessions.remove(query);
            actions.put(query, action);
        }
    }

    @Override
    public final void onNavigationError(String query, Exception error) {
        if (Log.isEnabled()) {
            Log.d(TAG, String.format("ActiveNavigationManager.onNavigationError(\"%s\", \"%s\")", query, error));
        }
        // An error for the final query is still dispatched, as a null action, so the listener gets
        // its callback.
        if (query.equals(finalQuery)) {
            if (Log.isEnabled()) {
                Log.d(TAG, String.format("\"%s\" is a final query, notify listener", query));
            }
            dispatchNavigationAction(query, null);
        } else {
            if (Log.isEnabled()) {
                Log.d(TAG, String.format("\"%s\" is not final query, remove session", query));
            }
            // Nothing is cached for a failed non-final query, so a later start() with the same
            // query sends a new request.
            sessions.remove(query);
        }
    }
}
