/*
 * Runs one lookup for one query. The retriever's callbacks arrive on the thread that runs the
 * request; there a response is turned into an action by the action provider, and the action or
 * error is then posted to the UI thread for the listener, which is ActiveNavigationManager. The
 * listener is held weakly and cleared by cancel(), and it is checked before any work and again on
 * the UI thread, so a cancelled session neither builds an action nor delivers a result.
 * ActiveNavigationManager reads started, query and retriever when it submits the request.
 */
package ru.yandex.searchlib.navigation;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import ru.yandex.searchlib.util.Log;
import ru.yandex.searchlib.util.Utils;

class NavigationSession implements NavigationRetriever.NavigationResponseListener {
    static final String TAG = NavigationSession.class.getSimpleName();

    /**
     * The application context is stored, so a session that outlives an Activity does not keep that
     * Activity alive.
     */
    @NonNull
    private final Context appContext;
    @NonNull
    final String query;
    @NonNull
    final NavigationRetriever retriever;
    @NonNull
    private final NavigationActionProvider actionProvider;
    @NonNull
    final Reference<NavigationSessionListener> listenerRef;

    /**
     * Set by ActiveNavigationManager just before the request is submitted.
     */
    boolean started = false;

    NavigationSession(@NonNull final Context context,
                      @NonNull final String query,
                      @NonNull final NavigationRetriever retriever,
                      @NonNull final NavigationActionProvider actionProvider,
                      @NonNull final NavigationSessionListener listener) {
        this.appContext = context.getApplicationContext();
        this.query = query;
        this.retriever = retriever;
        this.actionProvider = actionProvider;
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    public final void onError(@NonNull final Exception error) {
        if (Log.isEnabled()) {
            Log.d(TAG, String.format("Navigations retrieved for \"%s\"", query));
        }
        // An early check skips posting to the UI thread once the session has been cancelled.
        if (isListenerGone()) {
            return;
        }

        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The reference is read again on the UI thread because cancel() can clear it
                // between posting and running.
                final NavigationSessionListener listener = listenerRef.get();
                if (listener != null) {
                    if (Log.isEnabled()) {
                        Log.d(TAG, String.format("Listener is found, call onError(\"%s\", \"%s\")", query, error));
                    }
                    listener.onNavigationError(query, error);
                } else if (Log.isEnabled()) {
                    Log.d(TAG, String.format(
                            "Listener is not found, navigation error \"%s\" for \"%s\" will be ignored",
                            query, error));
                }
            }
        });
    }

    @Override
    public final void onResponse(@Nullable final NavigationResponse response) {
        if (Log.isEnabled()) {
            Log.d(TAG, String.format("Navigations retrieved for \"%s\"", query));
        }
        if (isListenerGone()) {
            return;
        }

        if (Log.isEnabled()) {
            Log.d(TAG, String.format("Get navigation action for \"%s\"", query));
        }
        // The action is built before posting, so the provider's PackageManager queries run off the
        // UI thread; a null response, or a provider that finds nothing, gives a null action.
        final NavigationAction action = response != null ? actionProvider.createAction(appContext, response) : null;
        if (Log.isEnabled()) {
            Log.d(TAG, String.format("Navigation action %s for \"%s\" is got", action, query));
        }
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final NavigationSessionListener listener = listenerRef.get();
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
        });
    }

    /**
     * True once cancel() has cleared the reference or the listener has been garbage collected.
     */
    public final boolean isListenerGone() {
        return listenerRef.get() == null;
    }

    /**
     * Adds an error callback to NavigationListener, so the manager can dispatch a null action for
     * the final query or forget a failed one.
     */
    interface NavigationSessionListener extends NavigationListener {
        void onNavigationError(@NonNull String query, @NonNull Exception exception);
    }
}
