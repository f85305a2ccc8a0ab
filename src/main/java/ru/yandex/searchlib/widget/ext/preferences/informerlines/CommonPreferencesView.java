/*
 * Operations the presenter and preference listeners use to drive the common settings screen:
 * checked and enabled states of toggles, the transparency value, region title and summary, and
 * starting region selection.
 */
package ru.yandex.searchlib.widget.ext.preferences.informerlines;

import ru.yandex.searchlib.region.RegionUiProvider;

public interface CommonPreferencesView {

    void setRegionUiProvider(RegionUiProvider provider);

    void setSearchLineChecked(boolean checked);

    void setRegionSummary(boolean isSaved, String regionName);

    void setTrendChecked(boolean checked);

    void startRegionSelection(boolean isSaved, String regionName);

    void setTransparency(int transparency);

    void setTrendEnabled(boolean enabled);

    void setWidgetSettingsEnabled(boolean enabled);

    void setSearchLineEnabled(boolean enabled);

    void setRegionEnabled(boolean enabled);
}
