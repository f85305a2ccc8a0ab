package ru.yandex.searchlib.deeplinking;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class NotificationDeepLinkBuilder extends BaseDeepLinkBuilder
        implements ParametrizedDeepLinkBuilder {

    private final Uri.Builder uriBuilder;

    private NotificationDeepLinkBuilder(Uri.Builder uriBuilder) {
        this.uriBuilder = uriBuilder;
    }

    @NonNull
    public static NotificationDeepLinkBuilder forSearchButton() {
        final Uri.Builder builder = baseBuilder()
                .path("search")
                .appendQueryParameter("source", "search_button");
        return new NotificationDeepLinkBuilder(builder);
    }

    @NonNull
    public static NotificationDeepLinkBuilder forInformer(@Nullable String informerName) {
        final Uri.Builder builder = baseBuilder()
                .path("informer")
                .appendEncodedPath(informerName);
        return new NotificationDeepLinkBuilder(builder);
    }

    @NonNull
    public static NotificationDeepLinkBuilder forContent() {
        // forContent and forContentItem share the content path and differ only in source: query
        // versus content.
        final Uri.Builder builder = baseBuilder()
                .path("content")
                .appendQueryParameter("source", "query");
        return new NotificationDeepLinkBuilder(builder);
    }

    @NonNull
    public static NotificationDeepLinkBuilder forVoice() {
        final Uri.Builder builder = baseBuilder()
                .path("voice")
                .appendQueryParameter("source", "mic_button");
        return new NotificationDeepLinkBuilder(builder);
    }

    @NonNull
    public static NotificationDeepLinkBuilder forHomepage() {
        final Uri.Builder builder = baseBuilder()
                .path("homepage");
        return new NotificationDeepLinkBuilder(builder);
    }

    @NonNull
    public static NotificationDeepLinkBuilder forContentItem() {
        final Uri.Builder builder = baseBuilder()
                .path("content")
                .appendQueryParameter("source", "content");
        return new NotificationDeepLinkBuilder(builder);
    }

    @NonNull
    public static NotificationDeepLinkBuilder forSettings() {
        final Uri.Builder builder = baseBuilder()
                .path("settings")
                .appendQueryParameter("source", "settings_button");
        return new NotificationDeepLinkBuilder(builder);
    }

    @NonNull
    private static Uri.Builder baseBuilder() {
        // Every factory starts here, so every URI has the searchlib scheme and the notification
        // authority.
        return new Uri.Builder()
                .scheme("searchlib")
                .authority("notification");
    }

    @NonNull
    public final NotificationDeepLinkBuilder addTrendQuery(@Nullable String query,
                                                           @Nullable String meta) {
        // A null or empty query adds nothing, and meta is added only together with a query; an
        // empty meta string is still added.
        if (!TextUtils.isEmpty(query)) {
            uriBuilder.appendQueryParameter("trend_query", query);
            if (meta != null) {
                uriBuilder.appendQueryParameter("trend_meta", meta);
            }
        }
        return this;
    }

    @NonNull
    public final NotificationDeepLinkBuilder setLockscreenSearch(boolean enabled) {
        // Always written, as "true" or "false", unlike askForTurnOff, which writes only when its
        // argument is true.
        uriBuilder.appendQueryParameter("lockscreen_search", Boolean.toString(enabled));
        return this;
    }

    @NonNull
    public final NotificationDeepLinkBuilder askForTurnOff(boolean ask) {
        if (ask) {
            uriBuilder.appendQueryParameter("ask_for_turn_off", Boolean.TRUE.toString());
        }
        return this;
    }

    @NonNull
    @Override
    public final Intent buildIntent(@NonNull Context context) {
        // Each call builds the data Uri from the parameters appended so far.
        return createLaunchIntent(context)
                .setData(uriBuilder.build());
    }

    @NonNull
    @Override
    public final ParametrizedDeepLinkBuilder addParameter(@NonNull String name,
                                                          @NonNull String value) {
        uriBuilder.appendQueryParameter(name, value);
        return this;
    }

}
