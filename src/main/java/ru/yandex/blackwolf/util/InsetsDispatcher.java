package ru.yandex.blackwolf.util;

import android.app.Activity;
import android.view.View;
import android.view.WindowInsets;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes the window insets of one root view and hands them to every listener that fragments of
 * the activity add. A listener added after the insets came gets the last ones at once.
 */
public class InsetsDispatcher {
    private final List<WindowInsetsListener> listeners = new ArrayList<>();
    private WindowInsets lastInsets;

    public InsetsDispatcher(View root) {
        root.setOnApplyWindowInsetsListener((view, insets) -> {
            lastInsets = insets;
            for (WindowInsetsListener listener : new ArrayList<>(listeners)) {
                listener.onInsetsChanged(insets);
            }
            return insets;
        });
        root.requestApplyInsets();
    }

    /**
     * The dispatcher of an activity that implements InsetsOwner.
     */
    public static InsetsDispatcher from(Activity activity) {
        return WindowInsetsHelper.getInsetsHolder(activity).getInsets();
    }

    public void addListener(WindowInsetsListener listener) {
        listeners.add(listener);
        notifyListener(listener);
    }

    public void removeListener(WindowInsetsListener listener) {
        listeners.remove(listener);
    }

    /**
     * Gives the listener the last insets again; nothing happens before the first insets came.
     */
    public void notifyListener(WindowInsetsListener listener) {
        if (lastInsets != null) {
            listener.onInsetsChanged(lastInsets);
        }
    }

    /**
     * An activity whose fragments find its dispatcher through InsetsDispatcher.from.
     */
    public interface InsetsOwner {
        InsetsDispatcher getInsets();
    }
}
