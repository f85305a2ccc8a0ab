/*
 * Holds the preview state of the informer-lines widget being configured: the lines plus the
 * transparency, trend, search line and region values, each kept beside its starting value. Screens
 * change the package-visible fields, and getChangedPrefs compares them with the starting values to
 * name what changed.
 */
package ru.yandex.searchlib.widget.ext.preferences.informerlines;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.searchlib.region.Region;
import ru.yandex.searchlib.region.RegionHelper;
import ru.yandex.searchlib.widget.ext.elements.WidgetElement;
import ru.yandex.searchlib.widget.ext.preferences.WidgetPreviewSettings;

class InformerLinesPreviewSettings extends WidgetPreviewSettings {

    /**
     * A shallow copy of the starting outer list taken in the constructor, so later edits to the
     * live list do not reach it; the inner lists are shared.
     */
    private final List<List<WidgetElement>> initialLines;
    /**
     * Fixed at construction; the common screen disables the search line toggle when it is true.
     */
    final boolean defaultSearchLine;
    final int appWidgetId;
    int transparency;
    private final int initialTransparency;
    boolean trend;
    private final boolean initialTrend;
    boolean searchLine;
    private final boolean initialSearchLine;
    Region region;
    private Region initialRegion;

    InformerLinesPreviewSettings(final List<List<WidgetElement>> lines, final int maxLines,
                                        final int transparency,
                                        final boolean trend, final boolean searchLine,
                                        final boolean defaultSearchLine, final Region region,
                                        final int appWidgetId) {

        super(lines, maxLines);

        this.initialLines = new ArrayList<>(lines);

        this.initialTransparency = transparency;
        this.transparency = transparency;

        this.initialTrend = trend;
        this.trend = trend;

        this.initialSearchLine = searchLine;
        this.searchLine = searchLine;

        this.defaultSearchLine = defaultSearchLine;

        this.region = region;
        this.initialRegion = region;

        this.appWidgetId = appWidgetId;
    }

    @Override
    public final boolean isSameItem(final Object previous, final Object next) {
        // Items match only when they are the same object.
        return previous == next;
    }

    /**
     * Gives the element names of one line in order, not their display titles.
     */
    @Override
    public final List<String> getLines(final Context context, final int line) {
        List<WidgetElement> elements = (List<WidgetElement>) items.get(line);
        List<String> names = new ArrayList<>(elements.size());
        for (WidgetElement element : elements) {
            names.add(element.getName());
        }
        return names;
    }

    @Override
    public final boolean isTrendEnabled(final Context context) {
        return trend;
    }

    @Override
    public final ChangedPrefs getChangedPrefs() {
        // Adds one key per changed value. For example, if only transparency went from 0 to 40 and
        // the trend was toggled, the result is TRANSPARENCY then TREND. Lines count as changed
        // when the base class's hasChanges says so.
        ArrayList<String> changedPrefs = new ArrayList<>(2);
        if (hasChanges()) {
            changedPrefs.add("LINES");
        }
        if (initialTransparency != transparency) {
            changedPrefs.add("TRANSPARENCY");
        }
        if (initialTrend != trend) {
            changedPrefs.add("TREND");
        }
        if (initialSearchLine != searchLine) {
            changedPrefs.add("SEARCHLINE");
        }
        // Regions are compared with RegionHelper.areEqual rather than by reference.
        if (!RegionHelper.areEqual(initialRegion, region)) {
            changedPrefs.add("REGION");
        }
        return new ChangedPrefs(changedPrefs, null);
    }

    @Override
    public final boolean isSearchLineEnabled(final Context context) {
        return searchLine;
    }

    @Override
    public final boolean isSearchLineEnabledDefault(final Context context) {
        return defaultSearchLine;
    }

    @Override
    public final int getTransparency(final Context context) {
        return transparency;
    }

    @Override
    public final List<List<WidgetElement>> getInitialItems() {
        return initialLines;
    }
}
