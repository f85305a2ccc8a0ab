/*
 * Assembles the bar notification. It derives an optional trend query from the informer data and
 * builds pending intents for the content area and for the search, collapsed-search, voice and
 * settings targets. NotificationRenderer renders these into RemoteViews, which are then wrapped in
 * a SearchLibNotification builder chosen by API level. create() is just createBuilder() followed
 * by build(). NotificationController calls create() and adds FLAG_NO_CLEAR afterwards.
 */
package ru.yandex.searchlib.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

import java.util.Map;

import ru.yandex.searchlib.TrendChecker;
import ru.yandex.searchlib.TrendSettings;
import ru.yandex.searchlib.UiConfig;
import ru.yandex.searchlib.common.R;
import ru.yandex.searchlib.deeplinking.NotificationDeepLinkBuilder;
import ru.yandex.searchlib.informers.InformerData;
import ru.yandex.searchlib.informers.InformersSettings;
import ru.yandex.searchlib.informers.trend.TrendData;
import ru.yandex.searchlib.voice.VoiceEngine;

public class NotificationCreator {
    public static SearchLibNotification.Builder createBuilder(
        final Context context,
        final Map<String, InformerData> informers,
        final VoiceEngine voiceEngine,
        final NotificationConfig notificationConfig,
        final BarSettings barSettings,
        final InformersSettings informersSettings,
        final TrendSettings trendSettings,
        final TrendChecker trendChecker,
        final NotificationRenderer notificationRenderer,
        final UiConfig uiConfig) {
        final boolean isLockscreenSearchEnabled = barSettings.isAdditionalVisible();
        final boolean trendEnabled = trendSettings.isTrendEnabled();
        // The "trend" entry is read and cast to TrendData only when trends are enabled. A missing
        // entry yields null and therefore no trend query.
        final TrendData trendData = trendEnabled ? (TrendData) informers.get("trend") : null;
        String trendQueryToSuggest = null;
        String trendUrlToOpen = null;
        // The trend query and URL are passed on only when the data is recent and its text is not
        // empty. Otherwise both stay null, and every deep link below is built with null trend
        // values.
        if (trendData != null && trendChecker.isRecent(trendData) && !trendChecker.hasEmptyText(trendData)) {
            trendQueryToSuggest = trendData.getQuery();
            trendUrlToOpen = trendData.getShuffle();
        }

        PendingIntent pendingIntent;

        // Each deep link uses FLAG_UPDATE_CURRENT, so an existing matching PendingIntent gets its
        // extras replaced with the current trend query and lockscreen flag rather than keeping old
        // ones.
        pendingIntent = NotificationDeepLinkBuilder.forContent()
                .setLockscreenSearch(isLockscreenSearchEnabled)
                .addTrendQuery(trendQueryToSuggest, trendUrlToOpen)
                .createPendingIntent(context, PendingIntent.FLAG_UPDATE_CURRENT);

        final PendingIntent contentPendingIntent = pendingIntent;

        pendingIntent = NotificationDeepLinkBuilder.forSearchButton()
                .addTrendQuery(trendQueryToSuggest, trendUrlToOpen)
                .setLockscreenSearch(isLockscreenSearchEnabled)
                .createPendingIntent(context, PendingIntent.FLAG_UPDATE_CURRENT);

        final PendingIntent searchPendingIntent = pendingIntent;

        pendingIntent = NotificationDeepLinkBuilder.forContentItem()
                .setLockscreenSearch(isLockscreenSearchEnabled)
                .addTrendQuery(trendQueryToSuggest, trendUrlToOpen)
                .createPendingIntent(context, PendingIntent.FLAG_UPDATE_CURRENT);

        final PendingIntent collapsedSearchPendingIntent = pendingIntent;

        // If no voice engine is available, the voice intent is null and the renderer receives null
        // for it.
        if (voiceEngine.isAvailable(context)) {
            pendingIntent = NotificationDeepLinkBuilder.forVoice()
                    .addTrendQuery(trendQueryToSuggest, trendUrlToOpen)
                    .setLockscreenSearch(isLockscreenSearchEnabled)
                    .createPendingIntent(context, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = null;
        }

        final PendingIntent voiceSearchPendingIntent = pendingIntent;

        pendingIntent = NotificationDeepLinkBuilder.forSettings()
            .addTrendQuery(trendQueryToSuggest, trendUrlToOpen)
            .setLockscreenSearch(isLockscreenSearchEnabled)
            .createPendingIntent(context, PendingIntent.FLAG_UPDATE_CURRENT);

        final PendingIntent settingsPendingIntent = pendingIntent;

        // The layout chosen depends on whether the bar is enabled in UiConfig.
        final RemoteViews views = NotificationRenderer.createRemoteViews(context, uiConfig.isBarEnabled());

        notificationRenderer.render(
            context,
            voiceEngine,
            views,
            notificationConfig,
            informersSettings,
            trendSettings,
            trendChecker,
            informers,
            uiConfig,
            searchPendingIntent,
            collapsedSearchPendingIntent,
            voiceSearchPendingIntent,
            settingsPendingIntent);

        SearchLibNotification.Builder builder;
        // API 26 (O) and above use BuilderO; earlier versions use BuilderPreO.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new SearchLibNotification.BuilderO(context);
        } else {
            builder = new SearchLibNotification.BuilderPreO(context);
        }

        builder.setSmallIcon(R.drawable.searchlib_notification_icon)
            .setWhen(System.currentTimeMillis())
            .setContentIntent(contentPendingIntent)
            .setContentViews(views)
            .setLockscreenVisible(barSettings.isBarVisible())
            .setHighPriority(notificationConfig.isHighPriority())
            .setOngoing(true);

        return builder;
    }

    public static Notification create(
        final Context context,
        final Map<String, InformerData> informers,
        final VoiceEngine voiceEngine,
        final NotificationConfig notificationConfig,
        final BarSettings barSettings,
        final InformersSettings informersSettings,
        final TrendSettings trendSettings,
        final TrendChecker trendChecker,
        final NotificationRenderer notificationRenderer,
        final UiConfig uiConfig) {
        final SearchLibNotification.Builder builder = createBuilder(
                context,
                informers,
                voiceEngine,
                notificationConfig,
                barSettings,
                informersSettings,
                trendSettings,
                trendChecker,
                notificationRenderer,
                uiConfig);

        return builder.build();
    }
}
