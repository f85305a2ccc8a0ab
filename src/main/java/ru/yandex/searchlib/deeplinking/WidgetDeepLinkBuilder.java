package ru.yandex.searchlib.deeplinking;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

/**
 * Builds deep link Intents to widgets
 */
public class WidgetDeepLinkBuilder extends BaseDeepLinkBuilder implements ParametrizedDeepLinkBuilder {

    private final Uri.Builder builder;

    private WidgetDeepLinkBuilder(@NonNull final Uri.Builder builder) {
        this.builder = builder;
    }

    private static Uri.Builder baseBuilder() {
        return new Uri.Builder()
                .scheme("searchlib")
                .authority("widget");
    }

    /**
     * Open the homepage
     *
     * @param widgetId widget id
     */
    public static WidgetDeepLinkBuilder homepage(int widgetId) {
        final Uri.Builder builder = baseBuilder().path("homepage")
                .appendQueryParameter("widgetId", String.valueOf(widgetId));
        return new WidgetDeepLinkBuilder(builder);
    }

    /**
     * Search some trend
     *
     * @param widgetId widget id
     * @param query      text to search
     * @param trendMeta  trend meta, could be null
     */
    public static WidgetDeepLinkBuilder trendSearchUi(final int widgetId,
                                                      final String query,
                                                      final String trendMeta) {
        Uri.Builder builder = baseBuilder().path("searchUi")
                .appendQueryParameter("widgetId", String.valueOf(widgetId))
                .appendQueryParameter("trend", query);
        if (trendMeta != null) {
            builder = builder.appendQueryParameter("trend_meta", trendMeta);
        }
        return new WidgetDeepLinkBuilder(builder);
    }

    /**
     * Open an informer with specific id
     *
     * @param id informer id
     */
    public static WidgetDeepLinkBuilder informer(@NonNull String id, int widgetId) {
        final Uri.Builder builder = baseBuilder().path("informer").appendEncodedPath(id)
                .appendQueryParameter("widgetId", String.valueOf(widgetId));
        return new WidgetDeepLinkBuilder(builder);
    }

    /**
     * Open settings
     *
     * @param widgetId widget id
     */
    public static WidgetDeepLinkBuilder settings(final int widgetId) {
        final Uri.Builder builder = baseBuilder().path("settings")
                .appendQueryParameter("widgetId", String.valueOf(widgetId));
        return new WidgetDeepLinkBuilder(builder);
    }

    /**
     * Open voice search
     *
     * @param widgetId widget id
     */
    public static WidgetDeepLinkBuilder voiceUi(final int widgetId) {
        final Uri.Builder builder = baseBuilder().path("voiceUi")
                .appendQueryParameter("widgetId", String.valueOf(widgetId));
        return new WidgetDeepLinkBuilder(builder);
    }

    public static WidgetDeepLinkBuilder searchUi(final int widgetId) {
        final Uri.Builder builder = baseBuilder().path("searchUi")
                .appendQueryParameter("widgetId", String.valueOf(widgetId));
        return new WidgetDeepLinkBuilder(builder);
    }

    /**
     * Appends a param to this deeplink.
     */
    public WidgetDeepLinkBuilder appendParam(final String name, final String value) {
        builder.appendQueryParameter(name, value);
        return this;
    }

    /**
     * Builds an Intent with all the necessary data.
     *
     * @param context Context to use for creation of the intent.
     */
    @Override
    public Intent buildIntent(final Context context) {
        return createLaunchIntent(context).setData(builder.build());
    }

    @Override
    public ParametrizedDeepLinkBuilder addParameter(final String name, final String value) {
        return appendParam(name, value);
    }

}
