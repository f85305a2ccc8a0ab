/*
 * Shows and toggles the bar notification state as a SwitchPreferenceCompat instead of storing a
 * value of its own, with the same hooks as the checkbox version. Persistence is off, and the
 * initial value is read from the notification preferences. Each click passes the toggled state to
 * SearchLibBarPreferenceDelegate.applyPreferenceState. All four constructors only forward to the
 * superclass, and the delegate is created lazily on the first hook call.
 */
package ru.yandex.searchlib.preferences;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.SwitchPreferenceCompat;

import ru.yandex.searchlib.SearchLibInternalCommon;

public class SearchLibBarSwitchPreferenceCompat extends SwitchPreferenceCompat {

    private SearchLibBarPreferenceDelegate delegate;

    public SearchLibBarSwitchPreferenceCompat(final Context context) {
        super(context);
    }

    public SearchLibBarSwitchPreferenceCompat(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchLibBarSwitchPreferenceCompat(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SearchLibBarSwitchPreferenceCompat(final Context context, final AttributeSet attrs, final int defStyleAttr,
                                              final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The delegate is created on first use, and its constructor sets the checked state from the
     * current notification setting; the returned object is otherwise unused.
     */
    private SearchLibBarPreferenceDelegate getDelegate() {
        if (delegate == null) {
            delegate = new SearchLibBarPreferenceDelegate(this);
        }

        return delegate;
    }

    @Override
    protected boolean shouldPersist() {
        // Returning false keeps the framework from storing the switch value itself.
        getDelegate();
        return false;
    }

    @Override
    protected void onSetInitialValue(final boolean restoreValue, final Object defaultValue) {
        // Creates the delegate before reading the initial value; the value passed on is the same
        // one isBarEnabled would return.
        getDelegate();
        // the stored value is always taken from the current bar state
        super.onSetInitialValue(false, SearchLibInternalCommon.getNotificationPreferences().isNotificationEnabled());
    }

    @Override
    protected void onClick() {
        // The toggle happens inside super.onClick, so the state passed on is the new one; a toggle
        // rejected by the change listener leaves the state equal to the stored setting, and
        // nothing changes.
        super.onClick();

        getDelegate();
        SearchLibBarPreferenceDelegate.applyPreferenceState(this);
    }
}
