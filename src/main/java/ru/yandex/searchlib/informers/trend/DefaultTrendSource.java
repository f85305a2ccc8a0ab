/*
 * Builds the address a trend request is sent to. It starts from a base address read from a string
 * resource, adds a service parameter derived from the app package and an optional shuffle value
 * from the config, then applies whatever the combined decorator adds from the ids, location and
 * region providers. The base address and the decorator are fixed at construction, while the
 * shuffle value is read again on every call.
 */
package ru.yandex.searchlib.informers.trend;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import ru.yandex.searchlib.IdsProvider;
import ru.yandex.searchlib.TrendConfig;
import ru.yandex.searchlib.deeplinking.CombinedUrlDecorator;
import ru.yandex.searchlib.deeplinking.IdsUrlDecorator;
import ru.yandex.searchlib.deeplinking.LocationUrlDecorator;
import ru.yandex.searchlib.deeplinking.RegionUrlDecorator;
import ru.yandex.searchlib.deeplinking.UrlDecorator;
import ru.yandex.searchlib.region.RegionProvider;
import ru.yandex.searchlib.trend.R;
import ru.yandex.searchlib.util.LocationProvider;

final class DefaultTrendSource implements TrendSource {

    private final Uri baseUrl;

    private final String serviceName;

    private final UrlDecorator decorator;

    private final TrendConfig config;

    DefaultTrendSource(final Context context,
                       final IdsProvider idsProvider,
                       final LocationProvider locationProvider,
                       final RegionProvider regionProvider,
                       final TrendConfig config) {
        // For example, package com.example.app gives the service value
        // searchlib-android-com.example.app.
        this.serviceName = "searchlib-android-" + context.getPackageName();
        this.decorator = new CombinedUrlDecorator.Builder()
                .addDecorator(new IdsUrlDecorator(idsProvider))
                .addDecorator(new LocationUrlDecorator(locationProvider))
                .addDecorator(new RegionUrlDecorator(regionProvider))
                .build();
        this.config = config;
        baseUrl = Uri.parse(context.getString(R.string.searchlib_trend_url));
    }

    @Override
    public final Uri getUrl() {
        Uri.Builder builder = baseUrl.buildUpon()
                .appendQueryParameter("service", serviceName);
        // Read on each call rather than stored, so a changed trend id in the config affects the
        // next URL; a null or empty id adds no shuffle parameter.
        String shuffle = config.getTrendId();
        if (!TextUtils.isEmpty(shuffle)) {
            builder.appendQueryParameter("shuffle", shuffle);
        }
        // buildUpon starts a new builder from the parsed base, so the parameters appended here
        // never alter baseUrl between calls.
        return decorator.decorate(builder).build();
    }
}
