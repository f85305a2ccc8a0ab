/*
 * Shows and toggles the bar notification state as a checkbox preference instead of storing a value
 * of its own: persistence is off, the initial value comes from
 * SearchLibBarPreferenceDelegate.isBarEnabled, and each click pushes the new checked state through
 * the delegate. Every override first creates the delegate lazily, and its constructor sets the
 * checked state from the current notification setting.
 */
package ru.yandex.searchlib.preferences;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.CheckBoxPreference;

public class SearchLibBarCheckBoxPreferenceV7 extends CheckBoxPreference {

    private SearchLibBarPreferenceDelegate delegate;

    public SearchLibBarCheckBoxPreferenceV7(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    private SearchLibBarPreferenceDelegate getDelegate() {
        if (delegate == null) {
            delegate = new SearchLibBarPreferenceDelegate(this);
        }

        return delegate;
    }

    @Override
    protected boolean shouldPersist() {
        // Called for its side effect of syncing the checked state; returning false keeps the
        // framework from writing the value to its own preferences.
        getDelegate();
        return false;
    }

    @Override
    protected void onSetInitialValue(final boolean restoreValue, final Object defaultValue) {
        getDelegate();
        // the stored value is always taken from the current bar state
        super.onSetInitialValue(false, SearchLibBarPreferenceDelegate.isBarEnabled());
    }

    @Override
    protected void onClick() {
        // super.onClick toggles the checked state first, so applyPreferenceState reads the new
        // value; if the change listener rejects the toggle, the state matches the stored one and
        // nothing is written.
        super.onClick();

        getDelegate();
        SearchLibBarPreferenceDelegate.applyPreferenceState(this);
    }
}
