/*
 * Answers whether informers are enabled by merging the settings of every placed extended widget.
 * Each query first fetches the current widget ids. With no ids it uses an all-false EmptySettings.
 * With the same ids as last time it reuses the cached CombinedInformersSettings. Otherwise it
 * builds one WidgetInformersSettings per id and caches the result with a copy of the ids.
 */
package ru.yandex.searchlib.widget.ext;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import ru.yandex.searchlib.TrendConfig;
import ru.yandex.searchlib.informers.CombinedInformersSettings;
import ru.yandex.searchlib.informers.InformersSettings;
import ru.yandex.searchlib.util.ArrayUtils;

class WidgetExtInformersConsumerSettings implements InformersSettings {

    private final Context appContext;
    private final WidgetExtInfoProvider infoProvider;
    private final TrendConfig trendConfig;

    /**
     * cachedIds and cachedSettings are set together in getSettings. cachedIds is a private copy,
     * so later changes to the provider's array cannot alter the comparison.
     */
    private int[] cachedIds = null;
    private InformersSettings cachedSettings = null;

    WidgetExtInformersConsumerSettings(final Context context,
            final WidgetExtInfoProvider infoProvider,
            final TrendConfig trendConfig) {
        // Both getWidgetIds and every WidgetInformersSettings receive this application context.
        appContext = context.getApplicationContext();
        this.infoProvider = infoProvider;
        this.trendConfig = trendConfig;
    }

    @Override
    public boolean isEnabled() {
        return getSettings().isEnabled();
    }

    @Override
    public boolean isInformerEnabled(final String informerName) {
        return getSettings().isInformerEnabled(informerName);
    }

    private InformersSettings getSettings() {
        final int[] ids = infoProvider.getWidgetIds(appContext);
        final InformersSettings informersSettings;
        // With no widgets placed, both answers are false, and the cache is left untouched.
        if (ArrayUtils.isEmpty(ids)) {
            informersSettings = emptySettings;
        } else if (cachedSettings != null && Arrays.equals(cachedIds, ids)) {
            informersSettings = cachedSettings;
        } else {
            final Collection<InformersSettings> settings = new ArrayList<>(ids.length);
            for (int id : ids) {
                settings.add(new WidgetInformersSettings(appContext, id, trendConfig));
            }
            cachedIds = Arrays.copyOf(ids, ids.length);
            cachedSettings = new CombinedInformersSettings(settings);
            informersSettings = cachedSettings;
        }
        return informersSettings;
    }

    /**
     * A single stateless instance serves every consumer.
     */
    private static final InformersSettings emptySettings = new EmptySettings();

    static class EmptySettings implements InformersSettings {

        @Override
        public boolean isEnabled() {
            return false;
        }

        @Override
        public boolean isInformerEnabled(final String informerName) {
            return false;
        }
    }
}
