/*
 * Supplies the catalogue of widget element ids and builds element objects for them. The seven
 * built-in ids come from a fixed array. The constructor adds one id per informer exposed by each
 * WidgetInformersProvider and remembers which provider and raw informer id each prefixed element
 * id maps to. createElement builds built-ins from the shared informerData map under fixed keys and
 * hands other ids to their provider, using the measured variant when the provider supports it.
 * isInformerElement separates built-ins from provider-backed ids for the layout code.
 */
package ru.yandex.searchlib.widget.ext;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.yandex.searchlib.informers.InformerData;
import ru.yandex.searchlib.informers.InformersProvider;
import ru.yandex.searchlib.informers.main.RatesInformerData;
import ru.yandex.searchlib.informers.main.TrafficInformerData;
import ru.yandex.searchlib.informers.main.WeatherInformerData;
import ru.yandex.searchlib.widget.MeasurableWidgetInformersProvider;
import ru.yandex.searchlib.widget.WidgetInformersProvider;
import ru.yandex.searchlib.widget.ext.elements.BatteryElement;
import ru.yandex.searchlib.widget.ext.elements.NewsElement;
import ru.yandex.searchlib.widget.ext.elements.RatesElement;
import ru.yandex.searchlib.widget.ext.elements.TimeElement;
import ru.yandex.searchlib.widget.ext.elements.TrafficElement;
import ru.yandex.searchlib.widget.ext.elements.WeatherElement;
import ru.yandex.searchlib.widget.ext.elements.WidgetElement;

public class WidgetElementProviderImpl implements WidgetElementProvider {
    private static final String[] defaultElements = new String[]{
            "Time", "Weather", "RatesEUR", "RatesUSD", "Traffic", "Battery", "News"
    };

    public static final String[] informerElements = new String[]{
            "Weather", "Traffic", "RatesUSD", "RatesEUR"
    };

    private final Context context;
    private final Map<String, InformerData> informerData;
    private final Map<String, WidgetInformersProvider> providersByElement;
    private final Map<String, String> informerIdsByElement;
    /**
     * Measurement bounds are passed only to a MeasurableWidgetInformersProvider; the shorter
     * constructor sets both to -1.
     */
    private int measureWidth;
    private int measureHeight;

    public WidgetElementProviderImpl(Context context, Map<String, InformerData> informerData, Collection<InformersProvider> informersProviders) {
        this(context, informerData, informersProviders, -1, -1);
    }

    public WidgetElementProviderImpl(Context context, Map<String, InformerData> informerData, Collection<InformersProvider> informersProviders, int width, int height) {
        this.context = context.getApplicationContext();
        this.informerData = informerData;
        this.providersByElement = new HashMap<>();
        this.informerIdsByElement = new HashMap<>();
        this.measureWidth = width;
        this.measureHeight = height;
        for (InformersProvider provider : informersProviders) {
            // Providers of other types are skipped entirely, so their informers never become
            // elements.
            if (provider instanceof WidgetInformersProvider) {
                WidgetInformersProvider widgetProvider = (WidgetInformersProvider) provider;
                for (String informerId : widgetProvider.getIdsProvider().getInformerIds()) {
                    // Element ids are the informer ids with the WidgetUtils side prefix, which
                    // keeps them apart from the raw ids that key informerData. If two providers
                    // report the same informer id, the later one in iteration order wins in both
                    // maps.
                    String elementId = WidgetUtils.addSidePrefix(informerId);
                    providersByElement.put(elementId, widgetProvider);
                    informerIdsByElement.put(elementId, informerId);
                }
            }
        }
    }

    @Override
    public final List<String> getElementIds() {
        Collection<String> providedElements = providersByElement.keySet();
        // Built-ins always come first in array order, followed by provider ids in HashMap key
        // order, which is not defined. For example, two provider ids give a nine-entry list.
        List<String> allElements = new ArrayList<>(defaultElements.length + providedElements.size());
        Collections.addAll(allElements, defaultElements);
        allElements.addAll(providedElements);
        return allElements;
    }

    @Override
    public final boolean isInformerElement(String id) {
        // A null id throws NullPointerException here, since a switch on a String dereferences it.
        // TimeBig is listed although it is not in defaultElements, because the layout code puts it
        // in place of a lone Time.
        switch (id) {
            case "Time":
            case "TimeBig":
            case "Weather":
            case "RatesUSD":
            case "RatesEUR":
            case "Traffic":
            case "Battery":
            case "News":
                return false;
        }
        // Other ids count as informers only when a provider is mapped to them and reports itself
        // enabled; unknown ids give false.
        WidgetInformersProvider provider = providersByElement.get(id);
        return provider != null && provider.isEnabled();
    }

    @Override
    public final WidgetElement createElement(String id) {
        WidgetElement element;
        switch (id) {
            case "Time":
                // Time and TimeBig differ only in the argument passed to TimeElement.create.
                element = TimeElement.create(0);
                break;
            case "TimeBig":
                element = TimeElement.create(1);
                break;
            case "Weather":
                // Built-ins read informerData by fixed keys. A missing entry passes null on to the
                // element, and a value of the wrong type throws ClassCastException. Both rate
                // elements share the "currency" entry.
                element = new WeatherElement((WeatherInformerData) informerData.get("weather"));
                break;
            case "RatesUSD":
                element = RatesElement.createUsd((RatesInformerData) informerData.get("currency"));
                break;
            case "RatesEUR":
                element = RatesElement.createEur((RatesInformerData) informerData.get("currency"));
                break;
            case "Traffic":
                element = new TrafficElement((TrafficInformerData) informerData.get("traffic"));
                break;
            case "Battery":
                element = BatteryElement.create(context);
                break;
            case "News":
                element = new NewsElement();
                break;
            default:
                // Provider-backed ids look up their data by the raw informer id, not the prefixed
                // element id. An id with no mapping yields null, so callers must handle a null
                // element.
                WidgetInformersProvider provider = providersByElement.get(id);
                String informerId = informerIdsByElement.get(id);
                element = provider != null && informerId != null ?
                        provider instanceof MeasurableWidgetInformersProvider ?
                                ((MeasurableWidgetInformersProvider) provider).createMeasuredElement(informerId, informerData.get(informerId), measureWidth, measureHeight)
                                : provider.createElement(informerId, informerData.get(informerId))
                        : null;
        }

        return element;
    }
}
