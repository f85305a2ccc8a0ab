/*
 * Configures an informer-lines widget. It reads the widget id, builds preview settings from the
 * widget's stored preferences, shows the preference screens in a tabbed pager, and writes the
 * edited values back. handleIntent connects PreferencesViewPagerAdapter, PreferencesViewPager and
 * TabLayout, then gives each tab a custom text view. createSettings delegates to
 * buildPreviewSettings, which lays out the stored lines and turns element ids into WidgetElement
 * objects. saveState writes lines, line count, transparency, trend and search-line flags under
 * appWidgetId, and onResume rebuilds the renderer when the region changed before refreshing the
 * preview.
 */
package ru.yandex.searchlib.widget.ext.preferences.informerlines;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.searchlib.region.Region;
import ru.yandex.searchlib.util.ViewUtils;
import ru.yandex.searchlib.widget.ext.R;
import ru.yandex.searchlib.widget.ext.WidgetElementsExpandingLayout;
import ru.yandex.searchlib.widget.ext.WidgetElementsLayout;
import ru.yandex.searchlib.widget.ext.WidgetLayoutSettingsImpl;
import ru.yandex.searchlib.widget.ext.WidgetPreferences;
import ru.yandex.searchlib.widget.ext.WidgetSettingsImpl;
import ru.yandex.searchlib.widget.ext.elements.WidgetElement;
import ru.yandex.searchlib.widget.ext.preferences.BaseConfigurationActivity;
import ru.yandex.searchlib.widget.ext.preferences.RegionPreferences;
import ru.yandex.searchlib.widget.ext.preferences.WidgetPreviewSettings;

public class WidgetConfigurationActivity extends BaseConfigurationActivity
        implements InformerLinesPreviewSettingsProvider {

    /**
     * List order is tab order: the informer-lines screen is first and the common screen second.
     */
    private final List<PreferencesScreenFactory> preferencesScreens =
            Arrays.asList(new InformerLinesPreferencesScreen.Factory(),
                    new CommonPreferencesScreen.Factory());

    @Override
    public InformerLinesPreviewSettings getSettings() {
        // The cast holds because createSettings returns the result of buildPreviewSettings.
        return (InformerLinesPreviewSettings) super.getSettings();
    }

    @Override
    public boolean readWidgetId(Intent intent) {
        // The activity gives up only when the base class reports failure and appWidgetId is still
        // 0. It then sets INVALID_APPWIDGET_ID as the result code, with an extra id of 0, and
        // finishes.
        if (!super.readWidgetId(intent) && appWidgetId == 0) {
            setResult(AppWidgetManager.INVALID_APPWIDGET_ID,
                            new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
            finish();
            return false;
        }
        // Otherwise the result is set to RESULT_OK as soon as a widget id is available.
        setResult(RESULT_OK);
        return true;
    }

    @Override
    public void notifySettingsChanged() {
        resetSettings();
    }

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);

        // A "settings" click is reported for this widget each time an intent is handled.
        widgetStat.reportClickedOnWidget(getApplicationContext(), "settings", appWidgetId);

        final PreferencesViewPagerAdapter adapter = new PreferencesViewPagerAdapter(
                getSupportFragmentManager(), getResources(), preferencesScreens);
        final PreferencesViewPager pager = ViewUtils.findViewById(this, R.id.preferences_pager);
        final TabLayout tabLayout = ViewUtils.findViewById(this, R.id.preferences_tabs);
        // The adapter must be set before setupWithViewPager, because TabLayout builds its tabs
        // from the adapter's page titles.
        pager.setAdapter(adapter);
        tabLayout.setupWithViewPager(pager);
        final LayoutInflater layoutInflater = LayoutInflater.from(this);
        // The selected index is read once, and each custom view gets its selected state by hand,
        // because the custom views replace the default tab views.
        final int selectedTabPosition = tabLayout.getSelectedTabPosition();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            final TabLayout.Tab tab = tabLayout.getTabAt(i);
            // getTabAt can return null; such a slot keeps its default view.
            if (tab == null) {
                continue;
            }

            TextView tabTextView = (TextView) layoutInflater.inflate(
                    R.layout.searchlib_widget_preferences_tab_view, tabLayout, false);
            tabTextView.setText(adapter.getPageTitle(i));
            // Copying the tab layout's color state list makes the custom text change color with
            // selection just as the default tab text does.
            tabTextView.setTextColor(tabLayout.getTabTextColors());
            tabTextView.setSelected(i == selectedTabPosition);

            tab.setCustomView(tabTextView);
        }
    }

    @Override
    public WidgetPreviewSettings createSettings() {
        return buildPreviewSettings();
    }

    @Override
    public void saveState() {
        InformerLinesPreviewSettings settings = getSettings();
        // With start at 0, preview line index i - start equals the stored line index i.
        int start = 0;
        // At most getMaxLines() - getMinElements() lines are stored, even when the preview has
        // more items; e.g. 5 columns with a minimum of 1 stores up to 4 lines.
        int saveLines = Math.min(settings.getItems().size(),
                infoProvider.getMaxLines() - infoProvider.getMinElements());
        for (int i = start; i < start + saveLines; i++) {
            List<String> elements = settings.getLines(this, i - start);
            // The list returned by getLines is changed in place, so any "TimeBig" is stored as
            // "Time".
            Collections.replaceAll(elements, "TimeBig", "Time");
            WidgetPreferences.setElements(this, elements, i, appWidgetId);
        }
        // The stored count adds the minimum back onto the preview count; e.g. a preview count of 3
        // with a minimum of 1 stores 4.
        int lineNumber = settings.getCount() + infoProvider.getMinElements();
        WidgetPreferences.setLinesCount(this, appWidgetId, lineNumber);
        int transparency = settings.transparency;
        WidgetPreferences.setTransparency(this, appWidgetId, transparency);
        boolean trend = settings.trend;
        WidgetPreferences.setTrendEnabled(this, appWidgetId, trend);
        boolean searchLine = settings.searchLine;
        WidgetPreferences.setSearchLineEnabled(this, appWidgetId, searchLine);
    }

    @Override
    public int getPreviewLayoutId() {
        return getSettings().getCount();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.searchlib_widget_configuration_activity_content;
    }

    protected InformerLinesPreviewSettings buildPreviewSettings() {
        WidgetSettingsImpl settings = new WidgetSettingsImpl(appWidgetId);
        WidgetLayoutSettingsImpl layoutSettings = new WidgetLayoutSettingsImpl(settings,
                infoProvider);
        WidgetElementsLayout layout =
                new WidgetElementsExpandingLayout(this, layoutSettings, elementProvider,
                        Integer.MAX_VALUE);
        int transparency = WidgetPreferences.getTransparency(this, appWidgetId);
        // This is the stored line count, which is passed into the settings next to the laid-out
        // lines.
        int linesNumber = WidgetPreferences.countLines(this, appWidgetId);
        boolean trend = WidgetPreferences.isTrendEnabled(this, appWidgetId);
        boolean searchLine = WidgetPreferences.isSearchLineEnabled(this, appWidgetId);
        boolean defaultSearchLine = WidgetPreferences.isSearchLineEnabledDefault(this, appWidgetId);

        Region region = RegionPreferences.getSavedRegion(this);

        List<List<String>> lines = layout.getLines();
        List<List<WidgetElement>> elements = new ArrayList<>(lines.size());
        for (List<String> lineElements : lines) {
            List<WidgetElement> elementsList = new ArrayList<>(lineElements.size());
            for (String element : lineElements) {
                // An id for which the provider creates no element is dropped.
                if (elementProvider.createElement(element) != null) {
                    elementsList.add(elementProvider.createElement(element));
                }
            }
            // Each laid-out line is added even if all its ids were dropped, so element line
            // indices stay aligned with the layout's lines.
            elements.add(elementsList);
        }

        return new InformerLinesPreviewSettings(
                elements, linesNumber, transparency, trend, searchLine, defaultSearchLine,
                region, appWidgetId
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The first-use mark is placed before super.onCreate runs the base setup.
        DiskApplication.tryMarkFirstComponentUse(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        WidgetPreviewSettings.ChangedPrefs changedPrefs =
                ((InformerLinesPreviewSettings) getSettings()).getChangedPrefs();
        // Only a region change forces a renderer rebuild; the preview is refreshed on every
        // resume.
        if (changedPrefs.changedKeys.contains("REGION")) {
            rebuildRenderer();
        }
        updatePreview();
    }
}
