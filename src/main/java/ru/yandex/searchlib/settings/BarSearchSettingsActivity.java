/*
 * Shows the bar's search-settings screen: onCreate puts a SearchSettingsFragment into the base
 * layout's container, and the activity itself answers SearchSettingsProvider calls. Reads come
 * straight from the shared PreferencesManager, and each setter writes the new value there, then
 * logs the change through a SearchSettingsStat tagged "bar". Both fields are set only in onCreate,
 * so provider calls must come after it.
 */
package ru.yandex.searchlib.settings;

import android.os.Bundle;

import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.searchlib.PreferencesManager;
import ru.yandex.searchlib.R;
import ru.yandex.searchlib.SearchLibInternal;
import ru.yandex.searchlib.SearchLibInternalCommon;
import ru.yandex.searchlib.preferences.search.SearchSettingsFragment;
import ru.yandex.searchlib.preferences.search.SearchSettingsProvider;
import ru.yandex.searchlib.preferences.search.SearchSettingsStat;

public class BarSearchSettingsActivity
        extends BaseBarSettingsActivity
        implements SearchSettingsProvider {

    private PreferencesManager preferencesManager;
    private SearchSettingsStat searchSettingsStat;

    /**
     * Clearing history is accepted but has no effect here.
     */
    @Override
    public void clearSearchHistory() {
        // nop
    }

    @Override
    public void setSearchForApps(boolean value) {
        preferencesManager.setSearchForApps(value);
        searchSettingsStat.logAppsSearchChanged(value);
    }

    @Override
    public void setSaveHistory(boolean value) {
        preferencesManager.setSaveSearchHistory(value);
        searchSettingsStat.logSaveHistoryChanged(value);
    }

    @Override
    public boolean isSearchForApps() {
        return preferencesManager.isSearchForApps();
    }

    @Override
    public boolean isSaveHistory() {
        return preferencesManager.isSaveSearchHistory();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DiskApplication.tryMarkFirstComponentUse(this);
        super.onCreate(savedInstanceState);
        preferencesManager = SearchLibInternal.getPreferencesManager();
        searchSettingsStat = new SearchSettingsStat(SearchLibInternalCommon.getMetricaLogger(),
                "bar");

        // Replace runs on every onCreate, including re-creation, so the container ends up holding
        // a newly made fragment.
        final SearchSettingsFragment fragment = new SearchSettingsFragment();

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.settings_fragment_container, fragment).commit();
    }
}
