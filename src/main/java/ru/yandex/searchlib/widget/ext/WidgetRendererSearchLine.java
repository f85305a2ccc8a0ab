package ru.yandex.searchlib.widget.ext;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import java.util.Map;

import ru.yandex.searchlib.SearchLibInternalCommon;
import ru.yandex.searchlib.TrendChecker;
import ru.yandex.searchlib.TrendSettings;
import ru.yandex.searchlib.deeplinking.WidgetDeepLinkBuilder;
import ru.yandex.searchlib.informers.InformerData;
import ru.yandex.searchlib.informers.trend.TrendData;
import ru.yandex.searchlib.util.RemoteViewsUtils;
import ru.yandex.searchlib.voice.VoiceEngine;

/**
 * Renders the search line: its visibility, a logo tap that opens the homepage deep link, either
 * the current trend query or default text, and the voice button. render and renderPartially both
 * build a new one-line widget layout and ignore the action. renderSearchLine is also called by the
 * full renderer to draw into that renderer's own views. Every intent built here uses
 * FLAG_UPDATE_CURRENT, so an existing matching PendingIntent takes the new extras.
 */
public class WidgetRendererSearchLine implements WidgetRenderer {

    private final WidgetSettings settings;
    private final TrendSettings trendSettings;
    private final TrendChecker trendChecker;
    private final Map<String, InformerData> informers;

    public WidgetRendererSearchLine(WidgetSettings settings, TrendChecker trendChecker,
                                    TrendSettings trendSettings,
                                    Map<String, InformerData> informers) {
        this.settings = settings;
        this.trendSettings = trendSettings;
        this.trendChecker = trendChecker;
        this.informers = informers;
    }

    @Override
    public final RemoteViews render(Context context, int id) {
        return createViews(context, id);
    }

    @Override
    public final RemoteViews renderPartially(Context context, int id, String action, Bundle extras) {
        return createViews(context, id);
    }

    private RemoteViews createViews(Context context, int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.searchlib_widget_one_line);

        renderSearchLine(context, views, appWidgetId);

        return views;
    }

    @SuppressWarnings("SameParameterValue")
    private static void setLeftDrawable(RemoteViews views, int resId) {
        // setTextViewCompoundDrawables exists only from API 16, so on older versions the left icon
        // stays as the layout defines it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            views.setTextViewCompoundDrawables(R.id.search_line_text, resId, 0, 0, 0);
        }
    }

    private void renderTrend(final Context context, final RemoteViews views, final int appWidgetId) {
        // Falls back to the default search text when trends are disabled, when there is no trend
        // entry, or when the data is not recent or has empty text.
        if (!trendSettings.isTrendEnabled()) {
            renderDefault(context, views, appWidgetId);
            return;
        }

        final TrendData trendData = (TrendData) informers.get("trend");
        if (trendData == null || !(trendChecker.isRecent(trendData) && !trendChecker.hasEmptyText(trendData))) {
            renderDefault(context, views, appWidgetId);
            return;
        }

        views.setTextViewText(R.id.search_line_text, trendData.getQuery());
        // The trend icon is shown only when the resource flag is on; otherwise resource 0 clears
        // the left drawable.
        if (context.getResources().getBoolean(R.bool.searchlib_widget_trend_icon)) {
            setLeftDrawable(views, R.drawable.searchlib_widget_trending_icon);
        } else {
            setLeftDrawable(views, 0);
        }

        PendingIntent intent = buildTrendIntent(context, appWidgetId, trendData);
        RemoteViewsUtils.setOnClickIntent(views, R.id.search_line, intent);
    }

    private static PendingIntent buildTrendIntent(Context context, int appWidgetId, TrendData trendData) {
        WidgetDeepLinkBuilder intentBuilder;
        // With no query, a tap opens the plain search UI; with a query, it opens search for that
        // query along with its shuffle value.
        if (trendData == null || trendData.getQuery() == null) {
            intentBuilder = WidgetDeepLinkBuilder.searchUi(appWidgetId);
        } else {
            intentBuilder = WidgetDeepLinkBuilder.trendSearchUi(appWidgetId,
                    trendData.getQuery(), trendData.getShuffle());
        }
        return intentBuilder.createPendingIntent(context, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static void renderDefault(Context context, RemoteViews views, int appWidgetId) {
        // Passing null to buildTrendIntent selects the plain search UI.
        RemoteViewsUtils.setOnClickIntent(views, R.id.search_line, buildTrendIntent(context, appWidgetId, null));
        views.setTextViewText(R.id.search_line_text, context.getString(R.string.searchlib_widget_searchline_search_in_yandex));
        setLeftDrawable(views, 0);
    }

    private static PendingIntent buildDefaultIntent(Context context, int appWidgetId) {
        WidgetDeepLinkBuilder intentBuilder = WidgetDeepLinkBuilder.homepage(appWidgetId);
        return intentBuilder.createPendingIntent(context, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    final void renderSearchLine(Context context, RemoteViews views, int appWidgetId) {
        // A disabled search line is hidden and nothing else is bound.
        if (!settings.isSearchLineEnabled(context)) {
            views.setViewVisibility(R.id.search_line, View.GONE);
            return;
        }

        views.setViewVisibility(R.id.search_line, View.VISIBLE);

        PendingIntent intent = buildDefaultIntent(context, appWidgetId);
        RemoteViewsUtils.setOnClickIntent(views, R.id.logo_btn, intent);

        renderTrend(context, views, appWidgetId);

        if (SearchLibInternalCommon.getVoiceEngine().isAvailable(context)) {
            VoiceEngine vsFactory = SearchLibInternalCommon.getVoiceEngine();
            // A voice engine type of 1 selects the mic_alice drawable; any other type selects the
            // standard mic.
            views.setImageViewResource(R.id.voice_search_btn,
                    vsFactory.getType() == 1
                            ? R.drawable.searchlib_widget_mic_alice
                            : R.drawable.searchlib_widget_mic);
            views.setViewVisibility(R.id.voice_search_btn, View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            views.setViewVisibility(R.id.voice_search_btn, View.INVISIBLE);
        }

        // The voice click intent is bound even when the button is hidden.
        PendingIntent voiceIntent = buildVoiceIntent(context, appWidgetId);
        RemoteViewsUtils.setOnClickIntent(views, R.id.voice_search_btn, voiceIntent);
    }

    private static PendingIntent buildVoiceIntent(Context context, int appWidgetId) {
        WidgetDeepLinkBuilder intentBuilder = WidgetDeepLinkBuilder.voiceUi(appWidgetId);
        return intentBuilder.createPendingIntent(context, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
