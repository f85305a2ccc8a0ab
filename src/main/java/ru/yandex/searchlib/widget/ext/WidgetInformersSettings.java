/*
 * Reports which informers one widget instance shows, read from that widget's saved element
 * preferences. Weather, traffic and currency map to element names through informerTitles. "trend"
 * defers to the filtered trend settings, and any other name is looked up with a side prefix added.
 */
package ru.yandex.searchlib.widget.ext;

import android.content.Context;

import androidx.collection.ArrayMap;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import ru.yandex.searchlib.TrendConfig;
import ru.yandex.searchlib.informers.InformersSettings;
import ru.yandex.searchlib.informers.main.MainInformers;

class WidgetInformersSettings implements InformersSettings {

    /**
     * The capacity is sized from MainInformers' name list, but only three entries are put.
     */
    private static final Map<String, Collection<String>> informerTitles =
            new ArrayMap<>(MainInformers.informerNames.size());

    static {
        informerTitles.put("weather", Collections.singletonList("Weather"));
        informerTitles.put("traffic", Collections.singletonList("Traffic"));
        informerTitles.put("currency", Arrays.asList("RatesUSD", "RatesEUR"));
    }

    private final Context appContext;
    private final int informerId;
    private final FilteredWidgetTrendSettings trendSettings;

    WidgetInformersSettings(final Context context,
                            final int informerId,
                            final TrendConfig trendConfig) {
        this.appContext = context.getApplicationContext();
        this.informerId = informerId;
        this.trendSettings = new FilteredWidgetTrendSettings(appContext,
                new WidgetSettingsImpl(this.informerId), trendConfig);
    }

    @Override
    public boolean isEnabled() {
        // Enabled as soon as the widget has at least one saved element of any kind.
        return !WidgetPreferences.getAllElements(appContext, informerId).isEmpty();
    }

    @Override
    public boolean isInformerEnabled(final String informerName) {
        // Despite the variable name, these are element names. For "currency", saving only RatesEUR
        // is enough to return true.
        final Collection<String> widgetIds = informerTitles.get(informerName);
        if (widgetIds != null) {
            for (String widgetId : widgetIds) {
                if (WidgetPreferences.containsElement(appContext, informerId, widgetId)) {
                    return true;
                }
            }
            return false;
        } else if ("trend".equals(informerName)) {
            return trendSettings.isTrendEnabled();
        } else {
            // Names outside the map, other than "trend", are stored with a side prefix, so the
            // prefix is added before the lookup.
            return WidgetPreferences.containsElement(appContext,
                    informerId, WidgetUtils.addSidePrefix(informerName));
        }
    }
}
