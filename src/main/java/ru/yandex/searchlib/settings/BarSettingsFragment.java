/*
 * Builds the bar settings screen from three preference XML resources and wires its switches to
 * notification state. onCreatePreferences inflates the screens, caches the six two-state
 * preferences by key and links the search-settings entry to BarSearchSettingsActivity.
 * onActivityCreated then loads their checked state from NotificationPreferences and TrendSettings
 * and attaches one shared NotificationPreferenceChangeListener. That listener saves each accepted
 * change through an editor, requests an informer update when an informer is switched on, and
 * restarts the notification.
 */
package ru.yandex.searchlib.settings;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.TwoStatePreference;

import ru.yandex.common.clid.ClidManager;
import ru.yandex.searchlib.R;
import ru.yandex.searchlib.SearchLibInternal;
import ru.yandex.searchlib.SearchLibInternalCommon;
import ru.yandex.searchlib.TrendChecker;
import ru.yandex.searchlib.TrendConfig;
import ru.yandex.searchlib.TrendSettings;
import ru.yandex.searchlib.informers.InformersConfig;
import ru.yandex.searchlib.notification.NotificationPreferences;
import ru.yandex.searchlib.notification.NotificationStarterHelper;
import ru.yandex.searchlib.search.ConfigurableSearchUi;

public class BarSettingsFragment extends PreferenceFragmentCompat {

    /**
     * Set in onCreatePreferences from the inflated XML and used in onActivityCreated, which the
     * fragment lifecycle calls afterwards; the casts require these keys to be two-state
     * preferences.
     */
    private TwoStatePreference notificationPreference;
    private TwoStatePreference lockscreenPreference;
    private TwoStatePreference weatherPreference;
    private TwoStatePreference trafficPreference;
    private TwoStatePreference ratesPreference;
    private TwoStatePreference trendPreference;

    private NotificationPreferences notificationPreferences;
    private TrendSettings trendSettings;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // All three resources are added to the same root, so findPreference below can find keys
        // from any of them.
        addPreferencesFromResource(R.xml.searchlib_preferences_general);
        addPreferencesFromResource(R.xml.searchlib_preferences_notification_bar);
        addPreferencesFromResource(R.xml.searchlib_preferences_about);

        // The summary format is filled with the version name, build number and build date, in that
        // order.
        final Preference smallStringsApp = findPreference("version");
        smallStringsApp.setSummary(getString(R.string.searchlib_about_version_summary,
                getString(R.string.searchlib_version_name),
                getString(R.string.searchlib_build_number),
                getString(R.string.searchlib_build_date)
        ));

        notificationPreference = (TwoStatePreference)
                findPreference("notificationCheckBox");
        lockscreenPreference = (TwoStatePreference)
                findPreference("notificationOnLockscreenCheckBox");
        weatherPreference = (TwoStatePreference)
                findPreference("weatherCheckBox");
        trafficPreference = (TwoStatePreference)
                findPreference("jamsCheckBox");
        ratesPreference = (TwoStatePreference)
                findPreference("ratesCheckBox");
        trendPreference = (TwoStatePreference)
                findPreference("trendCheckBox");

        final Preference barSearchSettingsPreference = findPreference("searchlibBarSearchSettings");
        barSearchSettingsPreference.setIntent(new Intent(getContext(), BarSearchSettingsActivity.class));

        // Search settings are offered only when the current search UI is a ConfigurableSearchUi;
        // otherwise the entry is shown disabled.
        final boolean configurable = SearchLibInternalCommon.getSearchUi() instanceof ConfigurableSearchUi;
        final PreferenceGroup searchlibBarSettingsGeneralGroup = (PreferenceGroup) findPreference("searchlibBarSettingsGeneralGroup");
        // Если в группе только баровский preference, её доступность зависит от настраиваемого поиска.
        if (searchlibBarSettingsGeneralGroup.getPreferenceCount() < 2) {
            searchlibBarSettingsGeneralGroup.setEnabled(configurable);
        }
        barSearchSettingsPreference.setEnabled(configurable);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        notificationPreferences = SearchLibInternal.getNotificationPreferences();
        trendSettings = SearchLibInternal.getTrendSettings();
        TrendConfig trendConfig = SearchLibInternal.getTrendConfig();
        TrendChecker trendChecker = SearchLibInternal.getInformersUpdater().getTrendChecker();
        ClidManager clidManager = SearchLibInternal.getClidManager();

        // The weather, traffic and rates switches read the informer keys "weather", "traffic" and
        // "currency", while the trend switch reads TrendSettings.
        notificationPreference.setChecked(notificationPreferences.isNotificationEnabled());
        lockscreenPreference.setChecked(notificationPreferences.isLockNotificationEnabled());
        weatherPreference.setChecked(notificationPreferences.isInformerEnabled("weather"));
        trafficPreference.setChecked(notificationPreferences.isInformerEnabled("traffic"));
        ratesPreference.setChecked(notificationPreferences.isInformerEnabled("currency"));
        trendPreference.setChecked(trendSettings.isTrendEnabled());

        final NotificationPreferenceChangeListener changeListener
                = new NotificationPreferenceChangeListener(notificationPreferences, clidManager);
        notificationPreference.setOnPreferenceChangeListener(changeListener);
        // The lock-screen switch gets a listener only on API 21 (Lollipop) and above; on older
        // versions it stays disabled and its changes are never handled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            lockscreenPreference.setEnabled(true);
            lockscreenPreference.setOnPreferenceChangeListener(changeListener);
        } else {
            lockscreenPreference.setEnabled(false);
        }

        // Informers turned off in InformersConfig are shown disabled with no listener; trend also
        // needs the trend checker to report that it is available.
        final InformersConfig informersConfig = SearchLibInternalCommon.getInformersConfig();
        bindPreference(weatherPreference, informersConfig.isInformerEnabled("weather"), changeListener);
        bindPreference(trafficPreference, informersConfig.isInformerEnabled("traffic"), changeListener);
        bindPreference(ratesPreference, informersConfig.isInformerEnabled("currency"), changeListener);
        bindPreference(trendPreference, trendConfig.isEnabled() && trendChecker.isAvailable(), changeListener);
    }

    /**
     * A disabled preference gets a null listener, so its changes never reach
     * NotificationPreferences; an enabled one gets the shared listener.
     */
    private static void bindPreference(TwoStatePreference preference, boolean enabled, Preference.OnPreferenceChangeListener changeListener) {
        preference.setEnabled(enabled);
        preference.setOnPreferenceChangeListener(enabled ? changeListener : null);
    }

    /**
     * One instance serves every switch and tells them apart by preference key.
     */
    static class NotificationPreferenceChangeListener implements Preference.OnPreferenceChangeListener {

        private final NotificationPreferences notificationPreferences;
        private final ClidManager clidManager;

        NotificationPreferenceChangeListener(NotificationPreferences notificationPreferences, ClidManager clidManager) {
            this.notificationPreferences = notificationPreferences;
            this.clidManager = clidManager;
        }

        /**
         * Returning false makes the preference keep its old value; returning true lets it store
         * the new one.
         */
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // Changes from disabled preferences and non-Boolean values are refused, which keeps
            // the cast below from failing.
            if (!preference.isEnabled() || !(newValue instanceof Boolean)) {
                return false;
            }

            boolean updateInformers = false;
            final Boolean enabled = (Boolean) newValue;
            switch (preference.getKey()) {
                case "notificationCheckBox":
                    // Switching the whole notification on or off goes through the clid manager and
                    // records a status code chosen by the new state: 5 for on, 6 for off.
                    notificationPreferences.edit()
                            .setEnabled(clidManager, enabled, 2)
                            .setStatusCode(1, enabled ? 5 : 6)
                            .apply();
                    break;
                case "notificationOnLockscreenCheckBox":
                    notificationPreferences.edit().setLockNotificationEnabled(enabled).apply();
                    break;
                case "weatherCheckBox":
                    notificationPreferences.edit().setInformerEnabled("weather", enabled).apply();
                    // Only switching an informer on triggers an update; switching it off just
                    // saves the flag.
                    updateInformers = enabled;
                    break;
                case "jamsCheckBox":
                    notificationPreferences.edit().setInformerEnabled("traffic", enabled).apply();
                    updateInformers = enabled;
                    break;
                case "ratesCheckBox":
                    notificationPreferences.edit().setInformerEnabled("currency", enabled).apply();
                    updateInformers = enabled;
                    break;
                case "trendCheckBox":
                    notificationPreferences.edit().setInformerEnabled("trend", enabled).apply();
                    updateInformers = enabled;
                    break;
                // An unknown key is refused, leaving the preference unchanged and skipping the
                // restart below.
                default:
                    return false;
            }
            // The stored last-update time is cleared first, then an update is requested with the
            // preference's context.
            if (updateInformers) {
                SearchLibInternal.getLocalPreferencesHelper().getMigratedPreferences().getInformersDataPreferences().clearLastUpdate();
                SearchLibInternal.getInformersUpdater().requestUpdate(preference.getContext());
            }
            // Every accepted change, including the on/off and lock-screen switches, restarts the
            // notification so it picks up the new settings.
            NotificationStarterHelper.restartOnSettingChanged(preference.getContext());

            return true;
        }
    }
}
