/*
 * Shows and toggles the bar notification state as a SwitchPreference: persistence is off, the
 * initial value is read from the notification preferences, and each click passes the toggled state
 * to SearchLibBarPreferenceDelegate.applyPreferenceState. The delegate is created lazily by the
 * first hook called.
 */
package ru.yandex.searchlib.preferences;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.SwitchPreference;

import ru.yandex.searchlib.SearchLibInternalCommon;

public class SearchLibBarSwitchPreferenceV14 extends SwitchPreference {

    private SearchLibBarPreferenceDelegate delegate;

    public SearchLibBarSwitchPreferenceV14(final Context context, final AttributeSet attrs) {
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
        // Called for the delegate's side effect of syncing the checked state; false stops the
        // framework from writing its own copy of the value.
        getDelegate();
        return false;
    }

    @Override
    protected void onSetInitialValue(final boolean restoreValue, final Object defaultValue) {
        getDelegate();
        // the stored value is always taken from the current bar state
        super.onSetInitialValue(false, SearchLibInternalCommon.getNotificationPreferences().isNotificationEnabled());
    }

    @Override
    protected void onClick() {
        // Toggles first, so applyPreferenceState sees the new checked state.
        super.onClick();

        getDelegate();
        SearchLibBarPreferenceDelegate.applyPreferenceState(this);
    }
}
