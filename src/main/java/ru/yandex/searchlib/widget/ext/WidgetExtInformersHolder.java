/*
 * Builds the ordered list of element names a widget can show: the built-in informer elements
 * first, then ids from each provider that is a WidgetInformersProvider. A LinkedHashSet keeps
 * first-seen order and drops duplicates. The result is cached in a static field, so providers
 * registered after the first computed call are not reflected.
 */
package ru.yandex.searchlib.widget.ext;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;

import ru.yandex.searchlib.SearchLibInternalCommon;
import ru.yandex.searchlib.informers.InformersProvider;
import ru.yandex.searchlib.widget.WidgetInformersProvider;

public class WidgetExtInformersHolder {

    private static String[] cachedElementNames;

    public static String[] getElementNames() {
        if (cachedElementNames != null) {
            return cachedElementNames;
        }

        final Collection<InformersProvider> providers =
                SearchLibInternalCommon.getInformersProviders();

        // This first pass only sizes the set; the ids are fetched again in the second pass.
        int size = 0;
        for (InformersProvider informersProvider : providers) {
            if (informersProvider instanceof WidgetInformersProvider) {
                final WidgetInformersProvider widgetInformersProvider
                        = (WidgetInformersProvider) informersProvider;
                size += WidgetUtils.getInformerIds(widgetInformersProvider).size();
            }
        }

        // The capacity counts duplicates, so it can exceed the number of distinct names.
        final Collection<String> allElements = new LinkedHashSet<>(
                WidgetElementProviderImpl.informerElements.length + size);
        Collections.addAll(allElements, WidgetElementProviderImpl.informerElements);

        for (InformersProvider informersProvider : providers) {
            if (informersProvider instanceof WidgetInformersProvider) {
                final WidgetInformersProvider widgetInformersProvider
                        = (WidgetInformersProvider) informersProvider;
                allElements.addAll(WidgetUtils.getInformerIds(widgetInformersProvider));
            }
        }

        // Callers get the cached array itself, so a change to it alters what later calls return.
        cachedElementNames = allElements.toArray(new String[allElements.size()]);
        return cachedElementNames;
    }
}
