/*
 * Tries an ordered list of steps until one of them resolves a URL, and reports that first success
 * to an optional listener. Callers chain addStep calls and then call launch. Steps after the first
 * success are not consulted.
 */
package ru.yandex.searchlib.deeplinking;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.LinkedList;
import java.util.List;

public class LaunchStrategy {

    private final List<Step> steps;

    @Nullable
    private final LaunchListener listener;

    public LaunchStrategy(@NonNull LaunchListener listener) {
        steps = new LinkedList<>();
        this.listener = listener;
    }

    public LaunchStrategy() {
        steps = new LinkedList<>();
        listener = null;
    }

    public LaunchStrategy addStep(@NonNull Step step) {
        steps.add(step);
        return this;
    }

    /**
     * Returns true as soon as a step yields a non-null URL. With no steps, or when every step
     * returns null, it returns false and the listener is not called.
     */
    public boolean launch(@NonNull Context context) {
        for (Step step: steps) {
            String resolvedUrl = step.resolveUrl(context);
            if (resolvedUrl != null) {
                if (listener != null) {
                    listener.onLaunched(resolvedUrl);
                }
                return true;
            }
        }
        return false;
    }

    public interface Step {

        @Nullable
        String resolveUrl(@NonNull Context context);

    }

    public interface LaunchListener {
        void onLaunched(@NonNull String url);
    }

}
