/*
 * Supplies the data shown in the widget preview. The trend slot shows a fixed sample string only
 * when the trend checker reports it available, and the region comes first from saved preferences,
 * then from the informers data, and finally from the base class.
 */
package ru.yandex.searchlib.widget.ext.preferences;

import android.content.Context;

import java.util.Collection;

import ru.yandex.searchlib.TrendChecker;
import ru.yandex.searchlib.informers.InformersProvider;
import ru.yandex.searchlib.informers.SplashInformersData;
import ru.yandex.searchlib.informers.trend.TrendData;
import ru.yandex.searchlib.region.Region;
import ru.yandex.searchlib.region.RegionProvider;
import ru.yandex.searchlib.region.RegionUiProvider;
import ru.yandex.searchlib.widget.ext.R;

public class WidgetPreviewInformersData extends SplashInformersData {

    private final TrendChecker trendChecker;

    private final RegionProvider regionProvider;

    public WidgetPreviewInformersData(final Context context, final TrendChecker trendChecker,
                                      final Collection<InformersProvider> informersProviders) {
        super(context, informersProviders);
        this.trendChecker = trendChecker;
        regionProvider = new WidgetPreviewRegionProvider(context);
    }

    @Override
    protected TrendData createTrendPreview() {
        // Returning null leaves the trend out of the preview.
        return trendChecker.isAvailable()
                ? new SampleTrendData(getContext())
                : null;
    }

    @Override
    protected Region getRegion() {
        // WidgetPreviewRegionProvider already covers preferences and informers; the base class is
        // the last fallback.
        final Region region = regionProvider.getRegion();
        return region != null
                ? region
                : super.getRegion();
    }

    /**
     * Chains the saved region with the region found in the informers snapshot taken when the
     * provider was built.
     */
    static class WidgetPreviewRegionProvider implements RegionProvider {

        RegionPreferencesProvider preferencesProvider;

        WidgetPreviewRegionProvider(final Context context) {
            preferencesProvider = new RegionPreferencesProvider(context);
        }

        @Override
        public Region getRegion() {
            final Region preferencesRegion = preferencesProvider.getRegion();
            return preferencesRegion != null
                    ? preferencesRegion
                    : preferencesProvider.informersRegionProvider.getRegion();
        }

        @Override
        public RegionUiProvider getRegionUiProvider() {
            return preferencesProvider.getRegionUiProvider();
        }
    }

    /**
     * Fixed trend entry: the query is a sample text resource, the TTL is 0 and there is no shuffle
     * value.
     */
    static class SampleTrendData implements TrendData {

        private final Context context;

        SampleTrendData(final Context context) {
            this.context = context;
        }

        private String getSampleText() {
            return context.getString(R.string.searchlib_widget_trend_sample);
        }

        @Override
        public long getTtl() {
            return 0;
        }

        @Override
        public String getQuery() {
            return getSampleText();
        }

        @Override
        public String getShuffle() {
            return null;
        }
    }
}
