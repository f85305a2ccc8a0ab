/*
 * Fills a LaunchStrategy with ordered fallback steps for the three default main informers: rates,
 * traffic and weather. The steps are added in priority order. The search app is tried first, then
 * the Yandex browser, then any app able to handle the URI, with app-specific steps in between for
 * traffic and weather. Each informer's URI comes from the supplied intentUrl, with a default URL
 * string resource as the fallback. Steps that depend on a URI are added only when that URI is
 * non-null.
 */
package ru.yandex.searchlib.deeplinking;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.yandex.common.clid.AppEntryPoint;
import ru.yandex.searchlib.SearchLibInternalCommon;
import ru.yandex.searchlib.common.R;
import ru.yandex.searchlib.informers.InformerUrlUtil;

/**
 * Build launch strategies for default main informers.
 */
public class DefaultMainInformersLaunchStrategyBuilder implements MainInformersLaunchStrategyBuilder {

    @Override
    public void buildLaunchStrategy(@NonNull Context context,
                                    @NonNull LaunchStrategy strategy,
                                    @NonNull String informerSource,
                                    @Nullable String intentUrl,
                                    @NonNull AppEntryPoint entryPoint,
                                    @Nullable String useSearchUiWithClid) {
        // The stocks card in the search app comes first, before any browser step.
        SearchappLaunchStrategyHelper.applyToStrategy(strategy, InformerUrlUtil.cardUri("stocks"),
                entryPoint, useSearchUiWithClid);
        // Only the exact source "rates_usd" picks the USD default URL; any other source picks the
        // EUR one.
        Uri intentUri = InformerUrlUtil.fromUrlOrFallback(intentUrl,
                context.getString("rates_usd".equals(informerSource)
                        ? R.string.searchlib_informer_rates_usd_default_url
                        : R.string.searchlib_informer_rates_eur_default_url));
        // With no usable URI, the strategy holds only the search app steps.
        if (intentUri != null) {
            strategy.addStep(new LaunchStrategies.YBroLaunchStep(intentUri))
                    .addStep(new LaunchStrategies.UriHandlerStep(intentUri));
        }
    }

    @Override
    public void buildFallbackStrategy(@NonNull final Context context, @NonNull final LaunchStrategy strategy,
                             @Nullable final String intentUrl, @NonNull final AppEntryPoint entryPoint,
                             @Nullable final String useSearchUiWithClid) {
        // Both coordinates stay null unless intentUrl carries an "ll" value with at least one
        // comma.
        String latitude = null, longitude = null;
        if (!TextUtils.isEmpty(intentUrl)) {
            final Uri uri = Uri.parse(intentUrl);
            final String coordinates = uri.getQueryParameter("ll");
            boolean coordinatesExists = !TextUtils.isEmpty(coordinates);
            if (coordinatesExists) {
                // The "ll" value is read as longitude first, then latitude. For example,
                // "37.62,55.75" gives longitude "37.62" and latitude "55.75". A value with no
                // comma leaves both null, and parts after the second one are ignored.
                final String[] lonLat = coordinates.split(",");
                if (lonLat.length > 1) {
                    longitude = lonLat[0];
                    latitude = lonLat[1];
                }
            }
        }
        final LaunchStrategies.TrafficLaunchStep trafficLaunchStep = new LaunchStrategies.TrafficLaunchStep(
                Uri.parse("yandexmaps://maps.yandex.ru/"), latitude, longitude);
        final LaunchStrategies.NaviTrafficLaunchStep naviLaunchStep = new LaunchStrategies.NaviTrafficLaunchStep(
                Uri.parse("yandexnavi://show_point_on_map"), latitude, longitude);
        // The maps and navigator steps are grouped so that whichever resolves to this app's own
        // package wins. Otherwise the first resolvable one in this order runs.
        strategy.addStep(new LaunchStrategies.PreferMyPackageLaunchStep(trafficLaunchStep, naviLaunchStep));

        final Uri intentUri = InformerUrlUtil.fromUrlOrFallback(intentUrl,
                context.getString(R.string.searchlib_informer_traffic_default_url));
        if (intentUri != null) {
            // Both the browser and the generic handler decorate the traffic URI with the search
            // widget UTM parameters, unlike the rates and weather steps.
            strategy.addStep(new LaunchStrategies.YBroLaunchStep(intentUri, UtmUrlDecorator.searchWidgetDecorator))
                    .addStep(new LaunchStrategies.UriHandlerStep(intentUri, UtmUrlDecorator.searchWidgetDecorator));
        }
    }

    @Override
    public void buildAlternativeStrategy(@NonNull final Context context, @NonNull final LaunchStrategy strategy,
                                         @Nullable final String intentUrl, @Nullable final String regionId,
                                         @NonNull final AppEntryPoint entryPoint,
                                         @Nullable final String useSearchUiWithClid) {
        final Uri intentUri = InformerUrlUtil.fromUrlOrFallback(intentUrl,
                context.getString(R.string.searchlib_informer_weather_default_url));
        Uri appOpenUri = null;
        // When the weather card is enabled, the search app opens its weather card. Otherwise the
        // app-open URI is derived from intentUri and may be null, which skips the search app steps
        // entirely.
        if (SearchLibInternalCommon.getBuildConfigWrapper().isWeatherCardEnabled()) {
            appOpenUri = InformerUrlUtil.cardUri("weather/weather");
        } else {
            appOpenUri = InformerUrlUtil.toAppOpenUriOrNull(intentUri);
        }
        if (appOpenUri != null) {
            SearchappLaunchStrategyHelper.applyToStrategy(strategy, appOpenUri, entryPoint, useSearchUiWithClid);
        }

        if (intentUri != null) {
            strategy.addStep(new LaunchStrategies.YBroLaunchStep(intentUri));
        }

        String weatherRegionId = !TextUtils.isEmpty(regionId) ? regionId :
                (!TextUtils.isEmpty(intentUrl) ? Uri.parse(intentUrl).getQueryParameter("regionId") : null);

        if (!TextUtils.isEmpty(weatherRegionId)) {
            final Uri weatherUri = Uri.parse("yandexweather://" + weatherRegionId);
            strategy.addStep(new LaunchStrategies.UriHandlerStep(weatherUri));
        } else {
            // Without a region, the weather app is opened through its launcher intent, and only if
            // that package is installed.
            final Intent weatherIntent = context.getPackageManager().getLaunchIntentForPackage("ru.yandex.weatherplugin");
            if (weatherIntent != null) {
                strategy.addStep(new LaunchStrategies.IntentHandlerStep(weatherIntent));
            }
        }

        // The generic handler for the weather URL is added last, as the final fallback after the
        // weather app.
        if (intentUri != null) {
            strategy.addStep(new LaunchStrategies.UriHandlerStep(intentUri));
        }
    }
}
