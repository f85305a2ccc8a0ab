/*
 * Manager that performs no lookups: each final query gets an immediate null action, so the
 * listener still receives its callback, while non-final queries and cancel() do nothing. Unlike
 * the active manager, it holds the listener strongly.
 */
package ru.yandex.searchlib.navigation;

import android.content.Context;
import android.support.annotation.NonNull;

class DisabledNavigationManager extends NavigationManager {

    @NonNull
    private final NavigationListener listener;

    @SuppressWarnings("WeakerAccess")
    DisabledNavigationManager(@NonNull final NavigationListener listener) {
        this.listener = listener;
    }

    @Override
    public void cancel() {

    }

    @Override
    public void start(@NonNull final Context context,
                      @NonNull final String query,
                      final boolean isFinal) {
        if (isFinal) {
            listener.onNavigationAction(query, null);
        }
    }
}
