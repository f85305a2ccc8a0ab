package ru.yandex.searchlib.navigation;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Finds, while the user speaks or types, whether the query names an app to open.
 */
public abstract class NavigationManager {

    public abstract void cancel();

    /**
     * @param isFinal the query is the last one; only its result reaches the listener
     */
    public abstract void start(@NonNull Context context, @NonNull String query, boolean isFinal);

    /**
     * Without a retriever navigation is off: every final query goes nowhere.
     */
    @NonNull
    public static NavigationManager create(@Nullable final NavigationRetriever retriever,
                                           @NonNull final NavigationActionProvider actionProvider,
                                           @NonNull final NavigationListener listener) {
        return retriever != null
                ? new ActiveNavigationManager(retriever, actionProvider, listener)
                : new DisabledNavigationManager(listener);
    }
}
