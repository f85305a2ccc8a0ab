/*
 * Shares state between the common settings screen and its listeners: the view, a delegate over the
 * widget preview settings, and the region provider, which the screen assigns before calling in.
 * Its helpers work out which toggles are enabled, and they read or store the selected region.
 */
package ru.yandex.searchlib.widget.ext.preferences.informerlines;

import ru.yandex.searchlib.SearchLibInternalCommon;
import ru.yandex.searchlib.region.Region;
import ru.yandex.searchlib.search.ConfigurableSearchUi;
import ru.yandex.searchlib.widget.ext.preferences.RegionPreferences;
import ru.yandex.searchlib.widget.ext.preferences.RegionPreferencesProvider;

class CommonPreferencesPresenter {

    CommonPreferencesView view;
    PreferenceScreenDelegate delegate;
    RegionPreferencesProvider regionProvider;
    boolean regionUnset;

    /**
     * Enables the trend toggle only if at least one line exists, the secondary trend config is
     * enabled and the search line is on. With zero lines it stays disabled whatever the other two
     * say.
     */
    static void updateTrendVisibility(final CommonPreferencesView view,
                                      final PreferenceScreenDelegate delegate) {

        boolean hasLines = delegate.getPreviewSettings().getCount() > 0;
        boolean searchLineEnabled = delegate.isSearchLineEnabled();
        view.setTrendChecked(hasLines
                && SearchLibInternalCommon.getSecondaryTrendConfig().isEnabled()
                && searchLineEnabled);
    }

    static boolean isRegionSet(final RegionPreferencesProvider regionProvider) {
        return !RegionPreferences.isRegionNotSet(regionProvider.context);
    }

    /**
     * With saved true the region comes from the informers region provider, or is null while
     * regionUnset is set. With saved false it is the region stored in preferences. A null region
     * yields a null name.
     */
    final String getRegionName(final RegionPreferencesProvider regionProvider,
                               final boolean saved) {
        Region region = saved
                ? regionUnset ? null : regionProvider.informersRegionProvider.getRegion()
                : RegionPreferences.getSavedRegion(regionProvider.context);
        return region == null ? null : region.getName();
    }

    final void setRegion(final Region region) {
        if (delegate != null && regionProvider != null) {
            delegate.getPreviewSettings().region = region;
            RegionPreferences.saveRegion(regionProvider.context, region);
        }
    }

    /**
     * Requires a configurable search UI and, when a delegate exists, the search line turned on.
     */
    final void updateWidgetSettingsVisibility(final CommonPreferencesView view) {
        boolean visible = SearchLibInternalCommon.getSearchUi() instanceof ConfigurableSearchUi;
        if (delegate != null) {
            visible &= delegate.isSearchLineEnabled();
        }
        view.setWidgetSettingsEnabled(visible);
    }
}
