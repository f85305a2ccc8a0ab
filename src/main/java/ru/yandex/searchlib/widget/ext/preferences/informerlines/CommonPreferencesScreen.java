/*
 * Shows the widget's common settings as a preference screen loaded in onCreate. In
 * onActivityCreated it finds the search line, widget settings, trend, transparency and region
 * preferences by key. It wires listeners that write each change into the shared preview settings
 * and ask for a preview update. It then builds the presenter over the host
 * WidgetConfigurationActivity and pushes the current values into the preferences. Region choice
 * runs in a separate activity whose result returns through onActivityResult, and onDetach clears
 * the presenter's view and detaches its delegate.
 */
package ru.yandex.searchlib.widget.ext.preferences.informerlines;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.TwoStatePreference;

import ru.yandex.searchlib.preferences.SearchLibSeekBarPreference;
import ru.yandex.searchlib.region.Region;
import ru.yandex.searchlib.region.RegionUiProvider;
import ru.yandex.searchlib.widget.ext.R;
import ru.yandex.searchlib.widget.ext.preferences.RegionPreferencesProvider;
import ru.yandex.searchlib.widget.ext.preferences.search.WidgetSearchSettingsActivity;

public class CommonPreferencesScreen extends PreferenceFragmentCompat
        implements CommonPreferencesView {

    /**
     * Request code that marks results from the region selection activity in onActivityResult.
     */
    private static final int REQUEST_SELECT_REGION = 312;

    /**
     * Created in onActivityCreated. The preference listeners and onDetach dereference it, so they
     * rely on that having run.
     */
    CommonPreferencesPresenter presenter;
    private RegionUiProvider regionUiProvider;
    private TwoStatePreference searchLinePreference;
    private Preference widgetSettingsPreference;
    private TwoStatePreference trendPreference;
    private SearchLibSeekBarPreference transparencyPreference;
    private Preference regionPreference;

    /**
     * Left empty; the preferences are added in onCreate instead.
     */
    @Override
    public void onCreatePreferences(Bundle bundle, String rootKey) { }

    /**
     * Stores the provider and titles the region preference from it. A null provider keeps the old
     * title, after which setRegionSummary clears the summary and startRegionSelection returns
     * without starting anything.
     */
    @Override
    public final void setRegionUiProvider(final RegionUiProvider regionUiProvider) {
        this.regionUiProvider = regionUiProvider;
        if (this.regionUiProvider != null) {
            regionPreference.setTitle(this.regionUiProvider.getTitle(getResources()));
        }
    }

    @Override
    public final void setSearchLineChecked(final boolean checked) {
        searchLinePreference.setChecked(checked);
    }

    /**
     * The provider formats the name; with no name or no provider the summary is cleared.
     */
    @Override
    public final void setRegionSummary(final boolean saved, final String regionName) {
        String name = regionName == null || regionUiProvider == null
                ? null
                : regionUiProvider.getRegionName(getResources(), saved, regionName);
        regionPreference.setSummary(name);
    }

    /**
     * Enables or disables the trend preference; updateTrendVisibility is what calls it.
     */
    @Override
    public final void setTrendChecked(final boolean checked) {
        trendPreference.setEnabled(checked);
    }

    /**
     * Without a region UI provider nothing starts. Otherwise the provider's intent is launched for
     * a result under REQUEST_SELECT_REGION.
     */
    @Override
    public final void startRegionSelection(final boolean isSaved, final String regionName) {
        if (regionUiProvider == null) {
            return;
        }
        Intent intent = regionUiProvider.createIntent(getActivity(), isSaved, regionName);
        startActivityForResult(intent, REQUEST_SELECT_REGION);
    }

    @Override
    public final void setTransparency(final int transparency) {
        transparencyPreference.setValue(transparency);
    }

    /**
     * Sets the checked state of the trend preference from the stored trend value.
     */
    @Override
    public final void setTrendEnabled(final boolean enabled) {
        trendPreference.setChecked(enabled);
    }

    @Override
    public final void setWidgetSettingsEnabled(final boolean enabled) {
        widgetSettingsPreference.setEnabled(enabled);
    }

    @Override
    public final void setSearchLineEnabled(final boolean enabled) {
        searchLinePreference.setEnabled(enabled);
    }

    @Override
    public final void setRegionEnabled(final boolean enabled) {
        regionPreference.setEnabled(enabled);
    }

    /**
     * The lookups come first because every view setter dereferences these preference fields.
     * setRegionUiProvider runs before setRegionSummary so the summary can be formatted.
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        searchLinePreference = (TwoStatePreference) findPreference("searchlibSearchLineCheckBox");
        searchLinePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(final Preference preference, final Object newValue) {
                // Returning false for a null value rejects the change; returning true lets the
                // preference keep the new value.
                if (newValue == null) {
                    return false;
                }

                final CommonPreferencesPresenter commonPresenter = CommonPreferencesScreen.this.presenter;
                boolean enabled = (Boolean)newValue;
                if (commonPresenter.delegate != null) {
                    commonPresenter.delegate.getPreviewSettings().searchLine = enabled;
                    commonPresenter.delegate.getChangeListener().updatePreview();
                    // Widget settings and trend availability both depend on the search line, so
                    // both are recomputed. This step is skipped once onDetach has cleared the
                    // view.
                    if (commonPresenter.view != null) {
                        commonPresenter.updateWidgetSettingsVisibility(commonPresenter.view);
                        CommonPreferencesPresenter.updateTrendVisibility(commonPresenter.view,
                                commonPresenter.delegate);
                    }
                }
                return true;
            }
        });

        // Tapping this preference opens WidgetSearchSettingsActivity through the attached intent.
        widgetSettingsPreference = findPreference("searchlibWidgetSearchSettings");
        widgetSettingsPreference.setIntent(new Intent(getContext(), WidgetSearchSettingsActivity.class));

        trendPreference = (TwoStatePreference) findPreference("searchlibTrendCheckBox");
        trendPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(final Preference preference, final Object newValue) {
                if (newValue == null) {
                    return false;
                }

                final CommonPreferencesPresenter commonPresenter = CommonPreferencesScreen.this.presenter;
                boolean enabled = (Boolean) newValue;
                // The new value is written to the preview settings and the preview is redrawn;
                // without a delegate the value is only accepted.
                if (commonPresenter.delegate != null) {
                    commonPresenter.delegate.getPreviewSettings().trend = enabled;
                    commonPresenter.delegate.getChangeListener().updatePreview();
                }
                return true;
            }
        });

        transparencyPreference = (SearchLibSeekBarPreference)
                findPreference("searchlibWidgetTransparencyPreference");
        transparencyPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(final Preference preference, final Object newValue) {
                if (newValue == null) {
                    return false;
                }

                final CommonPreferencesPresenter commonPresenter = CommonPreferencesScreen.this.presenter;
                // The seek bar reports an Integer, which becomes the preview transparency.
                int transparency = (Integer) newValue;
                if (commonPresenter.delegate != null) {
                    commonPresenter.delegate.getPreviewSettings().transparency = transparency;
                    commonPresenter.delegate.getChangeListener().updatePreview();
                }
                return true;
            }
        });

        regionPreference = findPreference("searchlibRegionSettings");
        regionPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(final Preference preference) {
                final CommonPreferencesPresenter commonPresenter = CommonPreferencesScreen.this.presenter;
                // Passes whether a region is set, plus the current name read with saved true, that
                // is, from the informers region provider unless regionUnset is set.
                if (commonPresenter.view != null && commonPresenter.regionProvider != null) {
                    boolean isSet = CommonPreferencesPresenter.isRegionSet(commonPresenter.regionProvider);
                    String regionName = commonPresenter.getRegionName(commonPresenter.regionProvider, true);
                    commonPresenter.view.startRegionSelection(isSet, regionName);
                }
                return true;
            }
        });

        presenter = new CommonPreferencesPresenter();
        // The host must be a WidgetConfigurationActivity, which serves as the delegate's context,
        // change listener and settings provider; any other host fails the cast.
        WidgetConfigurationActivity activity = (WidgetConfigurationActivity) getActivity();
        CommonPreferencesPresenter commonPresenter = presenter;
        RegionPreferencesProvider regionPreferencesProvider = new RegionPreferencesProvider(activity);
        PreferenceScreenDelegate delegate = new PreferenceScreenDelegate(activity, activity, activity);
        commonPresenter.view = this;
        commonPresenter.regionProvider = regionPreferencesProvider;
        commonPresenter.delegate = delegate;

        commonPresenter.view.setRegionUiProvider(commonPresenter.regionProvider.getRegionUiProvider());

        CommonPreferencesView commonPreferencesView = commonPresenter.view;
        // Region choice is enabled only when a region UI provider exists. regionUnset then records
        // that no region was stored, which makes later getRegionName calls with saved true return
        // null.
        boolean regionEnabled = commonPresenter.regionProvider != null
                && RegionPreferencesProvider.hasRegionUiProvider();
        commonPreferencesView.setRegionEnabled(regionEnabled);
        if (regionEnabled) {
            boolean isSet = CommonPreferencesPresenter.isRegionSet(commonPresenter.regionProvider);
            commonPresenter.regionUnset = !isSet;
            String regionName = commonPresenter.getRegionName(commonPresenter.regionProvider, isSet);
            commonPreferencesView.setRegionSummary(isSet, regionName);
        }

        // Each checkAttached throws IllegalStateException if the context is null, before preview
        // settings are read.
        PreferenceScreenDelegate.checkAttached(commonPresenter.delegate.context);
        commonPresenter.view.setTrendEnabled(commonPresenter.delegate.getPreviewSettings().trend);
        PreferenceScreenDelegate.checkAttached(commonPresenter.delegate.context);
        commonPresenter.view.setTransparency(commonPresenter.delegate.getPreviewSettings().transparency);
        commonPresenter.view.setSearchLineChecked(commonPresenter.delegate.isSearchLineEnabled());
        PreferenceScreenDelegate.checkAttached(commonPresenter.delegate.context);
        // When the search line is on by default, its toggle is disabled.
        commonPresenter.view.setSearchLineEnabled(
                !commonPresenter.delegate.getPreviewSettings().defaultSearchLine);

        // Initial enabled states for widget settings and trend, derived the same way the search
        // line listener derives them.
        commonPresenter.updateWidgetSettingsVisibility(this);
        CommonPreferencesPresenter.updateTrendVisibility(this, delegate);
    }

    /**
     * Only results for REQUEST_SELECT_REGION with a provider present are handled here, and a
     * result other than RESULT_OK changes nothing.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent data) {
        if (requestCode == REQUEST_SELECT_REGION && regionUiProvider != null) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }

            boolean isSaved = regionUiProvider.isRegionIntent(data);
            Region region = regionUiProvider.parseRegion(data);
            // When isRegionIntent holds or no region parses, null is stored; otherwise the chosen
            // region goes into both the preview settings and preferences.
            boolean autoRegion = isSaved || region == null;
            if (autoRegion) {
                presenter.setRegion(null);
            } else {
                presenter.setRegion(region);
            }

            final CommonPreferencesPresenter commonPresenter = presenter;
            if (commonPresenter.view != null && commonPresenter.regionProvider != null) {
                // The summary is read back with saved equal to autoRegion. An automatic choice
                // therefore reads the informers region provider (null while regionUnset is set),
                // and an explicit one reads the stored region.
                String regionName = commonPresenter.getRegionName(commonPresenter.regionProvider, autoRegion);
                commonPresenter.view.setRegionSummary(autoRegion, regionName);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.searchlib_widget_common_preferences);
    }

    /**
     * With the view cleared, the search line listener no longer updates toggles. After detaching,
     * the delegate's settings and listener accessors throw IllegalStateException.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        CommonPreferencesPresenter commonPresenter = presenter;
        if (commonPresenter.view != null) {
            commonPresenter.view = null;
        }
        if (commonPresenter.delegate != null) {
            commonPresenter.delegate.detach();
        }
    }

    /**
     * Lets the host build this screen and get its title resource.
     */
    static class Factory implements PreferencesScreenFactory {

        @Override
        public final Fragment createFragment() {
            return new CommonPreferencesScreen();
        }

        @Override
        public final int getTitleRes() {
            return R.string.searchlib_widget_preferences_screen_common_settings;
        }
    }
}
