/*
 * Builds the search settings screen from XML and forwards each control to the hosting context,
 * which must implement SearchSettingsProvider or the casts throw ClassCastException.
 * onCreatePreferences finds the two switches and the clear-history item by key and attaches
 * listeners that call the provider. onActivityCreated then sets both switches from the provider's
 * current state.
 */
package ru.yandex.searchlib.preferences.search;

import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.TwoStatePreference;
import androidx.preference.PreferenceFragmentCompat;

import ru.yandex.searchlib.common.ui.R;

public class SearchSettingsFragment extends PreferenceFragmentCompat {

    private TwoStatePreference searchForAppsPref;
    private TwoStatePreference saveHistoryPref;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.searchlib_search_preferences);

        // The keys must match the XML; findPreference returns null for an unknown key, and the
        // listener setup would then throw.
        searchForAppsPref = (TwoStatePreference) findPreference("searchlibSearchSettingsSearchForApps");
        saveHistoryPref = (TwoStatePreference) findPreference("searchlibSearchSettingsSaveSearchHistory");

        searchForAppsPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                ((SearchSettingsProvider) getContext()).setSearchForApps((Boolean) newValue);
                // Returning true lets the switch keep the new checked state.
                return true;
            }
        });

        saveHistoryPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    ((SearchSettingsProvider) getContext()).setSaveHistory((Boolean) newValue);
                    return true;
                }
        });

        final Preference clearSearchHistoryPref =
                findPreference("searchlibSearchSettingsClearSearchHistory");
        // Not persistent, so a click writes nothing to shared preferences; the item works only as
        // a button.
        clearSearchHistoryPref.setPersistent(false);
        clearSearchHistoryPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                ((SearchSettingsProvider) getContext()).clearSearchHistory();
                return true;
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The provider's state replaces whatever the switches loaded from storage; setChecked does
        // not call the change listeners.
        searchForAppsPref.setChecked(((SearchSettingsProvider) getContext()).isSearchForApps());
        saveHistoryPref.setChecked(((SearchSettingsProvider) getContext()).isSaveHistory());
    }
}
