/*
 * Settings screen that places the shared search settings fragment in its container and implements
 * the settings provider interface. Its getters read and its setters write WidgetSearchPreferences,
 * and each setter also logs the change through a stat object tagged "widget". That stat object
 * exists only after onCreate, so the setters depend on onCreate having run.
 */
package ru.yandex.searchlib.widget.ext.preferences.search;

import android.os.Bundle;

import ru.yandex.searchlib.R;
import ru.yandex.searchlib.SearchLibInternalCommon;
import ru.yandex.searchlib.preferences.search.SearchSettingsFragment;
import ru.yandex.searchlib.preferences.search.SearchSettingsProvider;
import ru.yandex.searchlib.preferences.search.SearchSettingsStat;
import ru.yandex.searchlib.settings.BaseBarSettingsActivity;

/**
 * Search settings of the widget, the widget's counterpart of BarSearchSettingsActivity; values are
 * kept in WidgetSearchPreferences.
 */
public class WidgetSearchSettingsActivity extends BaseBarSettingsActivity implements SearchSettingsProvider {

    /**
     * Assigned in onCreate. Until then it is null, and a setter called before creation would throw
     * NullPointerException.
     */
    private SearchSettingsStat searchSettingsStat;

    @Override
    public void clearSearchHistory() {
        // nop
    }

    @Override
    public void setSearchForApps(boolean value) {
        // Apps search is stored as the secondary setting, and save history as the primary one
        // below. The value is written first, then logged.
        WidgetSearchPreferences.saveSecondarySetting(this, value);
        searchSettingsStat.logAppsSearchChanged(value);
    }

    @Override
    public void setSaveHistory(boolean value) {
        WidgetSearchPreferences.savePrimarySetting(this, value);
        searchSettingsStat.logSaveHistoryChanged(value);
    }

    @Override
    public boolean isSearchForApps() {
        return WidgetSearchPreferences.loadSecondarySetting(this);
    }

    @Override
    public boolean isSaveHistory() {
        return WidgetSearchPreferences.loadPrimarySetting(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before the fragment transaction is committed, so the stat object is ready before
        // the fragment can show controls that call the setters.
        searchSettingsStat = new SearchSettingsStat(SearchLibInternalCommon.getMetricaLogger(), "widget");
        // replace removes whatever fragment the container already holds, including one the
        // fragment manager restored after recreation, and puts a new SearchSettingsFragment in its
        // place.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.settings_fragment_container, new SearchSettingsFragment()).commit();
    }
}
