/*
 * Snackbar base for undoable operations, which reports how it ended through two CompletionSignal
 * objects. A dismissal caused by the action signals undoCallbacks and calls createJoinPoints. Any
 * other dismissal, or the fragment pausing, signals dismissCallbacks. Callers get the signals
 * through the getters and build arguments with createArguments, which always turns the action on
 * and sets 5000 ms.
 */
package ru.yandex.blackwolf.ui.snackbar;

import android.os.Bundle;

import com.google.android.material.snackbar.Snackbar;

import ru.yandex.blackwolf.util.CompletionSignal;

public abstract class UndoSnackbar extends SnackbarFragment {

    protected final CompletionSignal undoCallbacks = new CompletionSignal();
    protected final CompletionSignal dismissCallbacks = new CompletionSignal();

    public static Bundle createArguments(final String text, final String actionText) {
        Bundle args = new Bundle();
        args.putString(ARG_TEXT, text);
        args.putBoolean(ARG_HAS_ACTION, true);
        args.putString(ARG_ACTION_TEXT, actionText);
        args.putInt(ARG_DURATION, 5_000);
        return args;
    }

    @Override
    protected void onSnackbarDismissed(Snackbar snackbar, int event) {
        super.onSnackbarDismissed(snackbar, event);
        // DISMISS_EVENT_ACTION means the user pressed the action. Timeout, swipe or a manual
        // dismiss all count as "not undone".
        if (event != Snackbar.Callback.DISMISS_EVENT_ACTION) {
            dismissCallbacks.signal();
        } else {
            undoCallbacks.signal();
            createJoinPoints();
        }
    }

    protected abstract void createJoinPoints();

    public CompletionSignal getUndoCallbacks() {
        return undoCallbacks;
    }

    public CompletionSignal getDismissCallbacks() {
        return dismissCallbacks;
    }

    /**
     * Leaving the screen counts as a dismissal. The parent has already removed the callback, so
     * the later snackbar dismissal does not signal a second time.
     */
    @Override
    public void onPause() {
        super.onPause();
        dismissCallbacks.signal();
        dismissSelf();
    }


}
