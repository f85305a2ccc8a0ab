/*
 * Copies values from main-informer data (rates, traffic, weather) into query parameters on a
 * caller-supplied ParametrizedDeepLinkBuilder and returns that same builder, so the calls can be
 * chained on one builder. Each method accepts null data and skips any value that is null or an
 * empty string, so no blank parameter is ever added.
 */
package ru.yandex.searchlib.deeplinking;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.yandex.searchlib.informers.main.RatesInformerData;
import ru.yandex.searchlib.informers.main.TrafficInformerData;
import ru.yandex.searchlib.informers.main.WeatherInformerData;

public final class DefaultMainInformerDeepLinkBuilder {

    @NonNull
    public <T extends ParametrizedDeepLinkBuilder> T appendRatesUrl(@NonNull final T builder, @Nullable final RatesInformerData data,
                                                             @NonNull final String informerSource) {
        final RatesInformerData.CurrencyRate currency;
        // Only the exact source "rates_usd" selects the USD rate; every other source, unknown ones
        // included, selects EUR.
        if ("rates_usd".equals(informerSource)) {
            currency = data == null ? null : data.getRate("USD");
        } else {
            currency = data == null ? null : data.getRate("EUR");
        }
        // The selected rate's note is what gets sent as ratesUrl; missing data, a missing rate or
        // an empty note all add nothing.
        final String ratesUrl = currency == null ? null : currency.getNote();
        final boolean hasRatesUrl = !TextUtils.isEmpty(ratesUrl);
        if (hasRatesUrl) {
            builder.addParameter("ratesUrl", ratesUrl);
        }

        return builder;
    }

    @NonNull
    public <T extends ParametrizedDeepLinkBuilder> T appendTrafficParams(@NonNull final T builder, @Nullable final TrafficInformerData data) {
        // Null data returns the builder untouched, so callers may pass an informer that has not
        // loaded yet.
        if (data != null) {
            final String trafficUrl = data.getHint();
            final boolean hasTrafficUrl = !TextUtils.isEmpty(trafficUrl);
            if (hasTrafficUrl) {
                builder.addParameter("trafficUrl", trafficUrl);
            }

            final Double lat = data.getScore();
            final Double lon = data.getSpeed();
            if (lat != null && lon != null) {
                builder.addParameter("lat", LocationUrlDecorator.formatCoordinate(lat));
                builder.addParameter("lon", LocationUrlDecorator.formatCoordinate(lon));
            }
        }

        return builder;
    }

    @NonNull
    public <T extends ParametrizedDeepLinkBuilder> T appendWeatherParams(@NonNull final T builder, @Nullable final WeatherInformerData data) {
        // With null data neither weatherUrl nor regionId is added.
        if (data != null) {
            final String iconUrl = data.getIconUrl();
            final boolean hasIconUrl = !TextUtils.isEmpty(iconUrl);

            if (hasIconUrl) {
                builder.addParameter("weatherUrl", iconUrl);
            }

            final Integer regionId = data.getFeelsLike();
            if (regionId != null) {
                // The number is written in plain decimal, for example 213 becomes "213".
                builder.addParameter("regionId", String.valueOf(regionId));
            }
        }

        return builder;
    }
}
