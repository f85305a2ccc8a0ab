/*
 * Tracks the checked state of a view and feeds it into the view's drawable state. State lives in a
 * Checkable that starts as an in-memory flag and can be swapped for a child view. Every state
 * change refreshes the view's drawable state, and the view is expected to pass its state array
 * through onCreateDrawableState so the checked attribute is added. In test builds the content
 * description mirrors the state.
 */
package ru.yandex.blackwolf.ui;

import android.view.View;
import android.widget.Checkable;

import ru.yandex.blackwolf.BuildFlags;

public class CheckableHelper {

    private final View view;
    /**
     * Starts as a SimpleCheckable; setCheckboxId can replace it with a child view, after which the
     * child holds the checked flag.
     */
    private Checkable checkable;

    private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };

    // Writes the extra states right after the last non-zero entry of stateSet
    private static int[] appendStates(int[] stateSet, int[] append) {
        // Trailing zeros are free slots. For example, with stateSet [a, b, 0, 0] the scan stops at
        // index 1 and the checked attribute is written at index 2. The array needs at least
        // append.length trailing free slots, otherwise arraycopy throws.
        int lastState = stateSet.length - 1;
        while (lastState >= 0 && stateSet[lastState] == 0) {
            lastState--;
        }
        System.arraycopy(append, 0, stateSet, lastState + 1, append.length);
        return stateSet;
    }

    private static final class SimpleCheckable implements Checkable {

        private boolean checked;

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        @Override
        public void toggle() {
            checked = !checked;
        }
    }

    public CheckableHelper(View view) {
        this.view = view;
        checkable = new SimpleCheckable();
        updateContentDescription();
    }

    private void updateContentDescription() {
        if (BuildFlags.TEST_MODE) {
            // Set only in test builds, so the checked state can be read through the content
            // description.
            view.setContentDescription(checkable.isChecked() ? "checked" : "unchecked");
        }
    }

    public void setCheckboxId(int id) {
        // When no view with this id exists the current Checkable is kept. A found view that is not
        // Checkable makes the cast throw.
        View candidateView = view.findViewById(id);
        if (candidateView != null) {
            this.checkable = (Checkable)candidateView;
        }
    }

    public void setCheckedState(final boolean checked) {
        // Only an actual change touches the Checkable and refreshes the drawable state, so
        // repeated calls with the same value do nothing.
        if (checkable.isChecked() != checked) {
            checkable.setChecked(checked);
            updateContentDescription();
            this.view.refreshDrawableState();
        }
    }

    public boolean isCheckedState() {
        return checkable.isChecked();
    }

    public int[] onCreateDrawableState(int[] currentState) {
        if (this.isCheckedState()) {
            // The passed array is changed in place and the same array is returned.
            appendStates(currentState, CHECKED_STATE_SET);
        }
        return currentState;
    }

    /**
     * Toggling always changes the value, so the drawable state is always refreshed.
     */
    public void toggleState() {
        checkable.toggle();
        updateContentDescription();
        this.view.refreshDrawableState();
    }
}
