/*
 * Supplies fixed preview informer data for a splash screen: traffic, weather and currency rates
 * from app resources, a trend entry from an overridable method, and whatever each extra provider
 * reports. The map is built on the first getInformers call, and every later call returns that same
 * map. Resource values and provider data are therefore read only once. Subclasses can replace the
 * trend preview and the region attached to the built-in entries.
 */
package ru.yandex.searchlib.informers;

import android.content.Context;

import androidx.collection.ArrayMap;

import java.util.Collection;
import java.util.Map;

import ru.yandex.searchlib.common.R;
import ru.yandex.searchlib.informers.main.BaseRatesInformerData;
import ru.yandex.searchlib.informers.main.BaseTrafficInformerData;
import ru.yandex.searchlib.informers.main.BaseWeatherInformerData;
import ru.yandex.searchlib.informers.main.BaseRatesInformerData.CurrencyRateImpl;
import ru.yandex.searchlib.informers.trend.TrendData;
import ru.yandex.searchlib.region.Region;
import ru.yandex.searchlib.region.RegionImpl;
import ru.yandex.searchlib.util.ResUrlHelper;

public class SplashInformersData {

    private final Collection<InformersProvider> providers;
    /**
     * Shared by all built-in preview entries through getRegion; it has id 0 and a localized
     * preview title.
     */
    private final Region previewRegion;
    final Context appContext;

    /**
     * Null until the first getInformers call fills it; after that the same map is returned without
     * rebuilding.
     */
    private Map<String, InformerData> informersCache;

    public SplashInformersData(
            final Context context,
            final Collection<InformersProvider> providers
    ) {
        this.appContext = context.getApplicationContext();
        this.providers = providers;
        this.previewRegion = new RegionImpl(
                0,
                appContext.getString(R.string.searchlib_widget_preview_region_title));
    }

    public Map<String, InformerData> getInformers() {
        if (this.informersCache == null) {
            // Sized for the four built-in keys plus one entry per provider; a provider can add
            // several entries, so the map may grow past this.
            this.informersCache = new ArrayMap<>(this.providers.size() + 4);
            // Score and speed are overridden to null, so the traffic preview carries only the
            // value, colour and description taken from resources.
            this.informersCache.put("traffic",
                new BaseTrafficInformerData(
                            appContext.getResources().getInteger(R.integer.searchlib_splashscreen_bar_preview_traffic_value),
                            appContext.getString(R.string.searchlib_splashscreen_bar_preview_traffic_color),
                            appContext.getString(R.string.searchlib_splashscreen_bar_preview_traffic_description),
                            null,
                            getRegion()
                    ) {
                    @Override
                    public Double getScore() {
                        return null;
                    }

                    @Override
                    public Double getSpeed() {
                        return null;
                    }

                    @Override
                    public long getTimestamp() {
                        // A Long.MAX_VALUE timestamp means preview data never counts as expired.
                        return Long.MAX_VALUE;
                    }
                }
            );
            // Feels-like temperature is overridden to null; the preview keeps temperature, icon
            // and description from resources.
            this.informersCache.put("weather",
                new BaseWeatherInformerData(
                            appContext.getResources().getInteger(R.integer.searchlib_splashscreen_bar_preview_weather_temperature),
                            ResUrlHelper.getResourceUriString(R.drawable.searchlib_splashscreen_bar_preview_weather_icon),
                            appContext.getString(R.string.searchlib_splashscreen_bar_preview_weather_description),
                            null,
                            getRegion()
                    ) {
                    @Override
                    public Integer getFeelsLike() {
                        return null;
                    }

                    @Override
                    public long getTimestamp() {
                        return Long.MAX_VALUE;
                    }
                }
            );
            // Rate values are stored as string resources and parsed with Float.valueOf, which
            // throws NumberFormatException if a resource is not a number.
            this.informersCache.put("currency",
                new BaseRatesInformerData(
                            CurrencyRateImpl.create(appContext.getString(R.string.searchlib_splashscreen_bar_preview_rates_first_currency),
                                    Float.valueOf(appContext.getString(R.string.searchlib_splashscreen_bar_preview_rates_first_value)),
                                    appContext.getString(R.string.searchlib_splashscreen_bar_preview_rates_first_format),
                                    appContext.getString(R.string.searchlib_splashscreen_bar_preview_rates_first_trend),
                                    null),
                            CurrencyRateImpl.create(appContext.getString(R.string.searchlib_splashscreen_bar_preview_rates_second_currency),
                                    Float.valueOf(appContext.getString(R.string.searchlib_splashscreen_bar_preview_rates_second_value)),
                                    appContext.getString(R.string.searchlib_splashscreen_bar_preview_rates_second_format),
                                    appContext.getString(R.string.searchlib_splashscreen_bar_preview_rates_second_trend),
                                    null),
                            getRegion()
                    ) {
                    @Override
                    public long getTimestamp() {
                        return Long.MAX_VALUE;
                    }
                }
            );
            // The base implementation returns null, so "trend" maps to null unless a subclass
            // overrides createTrendPreview.
            this.informersCache.put("trend", createTrendPreview());

            // Provider entries are added after the built-in ones, so a provider returning a key
            // such as "weather" replaces that preview; with duplicate keys the provider iterated
            // last wins.
            for (final InformersProvider informersProvider : this.providers) {
                this.informersCache.putAll(informersProvider.getInformers(appContext));
            }
        }
        return this.informersCache;
    }

    /**
     * Override point for subclasses that can build trend preview data; returning null leaves the
     * "trend" entry empty.
     */
    protected TrendData createTrendPreview() {
        return null;
    }

    protected Context getContext() {
        return appContext;
    }

    /**
     * Read only while the map is first built, so an override changes the region of the built-in
     * entries created on that first call.
     */
    protected Region getRegion() {
        return this.previewRegion;
    }

}
