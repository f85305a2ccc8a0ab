/*
 * Fills a notification bar's RemoteViews in place. It first resets the informer, trend and voice
 * areas. It then lets per-informer renderers draw each enabled informer that has something to
 * show, and draws trend data when trends are enabled. Finally it wires click PendingIntents onto
 * the trend, search, voice, settings and logo views. createRemoteViews picks the layout, and
 * render mutates that RemoteViews. The static factory map is built once and read by every render
 * call, and subclasses change voice handling by overriding renderVoiceButton and isVoiceAvailable.
 */
package ru.yandex.searchlib.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ru.yandex.searchlib.TrendChecker;
import ru.yandex.searchlib.TrendSettings;
import ru.yandex.searchlib.UiConfig;
import ru.yandex.searchlib.common.R;
import ru.yandex.searchlib.deeplinking.NotificationDeepLinkBuilder;
import ru.yandex.searchlib.informers.InformerData;
import ru.yandex.searchlib.informers.InformerViewRenderer;
import ru.yandex.searchlib.informers.InformerViewRendererFactory;
import ru.yandex.searchlib.informers.InformersSettings;
import ru.yandex.searchlib.informers.main.BarRatesInformerViewRendererFactory;
import ru.yandex.searchlib.informers.main.BarTrafficInformerViewRendererFactory;
import ru.yandex.searchlib.informers.main.BarWeatherInformerViewRendererFactory;
import ru.yandex.searchlib.informers.main.MainInformers;
import ru.yandex.searchlib.informers.main.RatesInformerViewRenderer;
import ru.yandex.searchlib.informers.main.TrafficInformerViewRenderer;
import ru.yandex.searchlib.informers.main.WeatherInformerViewRenderer;
import ru.yandex.searchlib.informers.trend.TrendData;
import ru.yandex.searchlib.informers.trend.TrendViewRenderer;
import ru.yandex.searchlib.util.RemoteViewsUtils;
import ru.yandex.searchlib.voice.VoiceEngine;

public class NotificationRenderer {

    /**
     * Maps an informer name to the factory that makes its renderer. Capacity follows
     * MainInformers.informerNames, but only the three keys put below exist, so render never draws
     * any other informer name.
     */
    private static final Map<String, InformerViewRendererFactory> renderers =
            new ArrayMap<>(MainInformers.informerNames.size());

    static {
        renderers.put("weather", new BarWeatherInformerViewRendererFactory());
        renderers.put("traffic", new BarTrafficInformerViewRendererFactory());
        renderers.put("currency", new BarRatesInformerViewRendererFactory());
    }

    /**
     * Returns a fresh RemoteViews for this app's package that has no content until render fills
     * it; withSettings true selects the layout variant with settings.
     */
    static RemoteViews createRemoteViews(final Context context,
                                         final boolean withSettings) {
        final int layout = withSettings
                ? R.layout.searchlib_yandex_bar_settings
                : R.layout.searchlib_yandex_bar;
        return new RemoteViews(context.getPackageName(), layout);
    }

    public void render(@NonNull final Context context,
                       @NonNull final VoiceEngine voiceEngine,
                       @NonNull final RemoteViews remoteViews,
                       @NonNull final NotificationConfig config,
                       @NonNull final InformersSettings informersSettings,
                       @NonNull final TrendSettings trendSettings,
                       @NonNull final TrendChecker trendChecker,
                       @NonNull final Map<String, InformerData> informersData,
                       @NonNull final UiConfig uiConfig,
                       @NonNull final PendingIntent trendQueryClick,
                       @NonNull final PendingIntent searchClick,
                       @Nullable final PendingIntent voiceSearchClick,
                       @NonNull final PendingIntent settingsClick) {

        // The additional zone starts hidden and is set again at the end, after the informer pass
        // has or has not run.
        remoteViews.setViewVisibility(R.id.yandex_bar_additional, View.GONE);

        // Every informer area is cleared before drawing, so an informer that was disabled or has
        // nothing to show since the last render does not keep old content; the trend area likewise
        // returns to its fallback text.
        TrafficInformerViewRenderer.hideViews(remoteViews);
        RatesInformerViewRenderer.resetViews(remoteViews);
        WeatherInformerViewRenderer.hideViews(remoteViews);
        TrendViewRenderer.showFallbackText(remoteViews);

        boolean showAdditionalZone = false;
        final Resources resources = context.getResources();
        // When getResources returns null, the informer pass is skipped and the additional zone
        // stays gone.
        if (null != resources) {

            final List<InformerViewRenderer> renderers =
                    new ArrayList<>(NotificationRenderer.renderers.size());

            // Each known name is checked against settings; the factory then gets the matching
            // informersData entry, which is null when no data was stored under that name, and
            // handling that null is left to the factory.
            for (final Map.Entry<String, InformerViewRendererFactory> entry : NotificationRenderer.renderers.entrySet()) {

                final String name = entry.getKey();
                if (informersSettings.isInformerEnabled(name)) {

                    final InformerData informerData = informersData.get(name);
                    final InformerViewRenderer renderer =
                            entry.getValue().createRenderer(context, config, informerData);

                    if (renderer.shouldShow()) {
                        renderers.add(renderer);
                    }
                }
            }

            // painted is true only when informers are enabled overall and exactly one renderer
            // survived: weather alone gives true, while weather plus traffic draws both with
            // false.
            final boolean painted = informersSettings.isEnabled()
                    && renderers.size() == 1;

            for (final InformerViewRenderer renderer : renderers) {
                renderer.render(context, remoteViews, painted);
            }

            // Set whenever resources exist, even if no renderer was added.
            showAdditionalZone = true;
        }

        remoteViews.setViewVisibility(R.id.yandex_bar_additional, showAdditionalZone ? View.VISIBLE : View.GONE);

        // The "trend" entry is cast to TrendData, so a value of another type under that key throws
        // ClassCastException. It stays null when trends are off or the entry is missing, leaving
        // the fallback text in place.
        final TrendData trendData;
        if (trendSettings.isTrendEnabled()) {
            trendData = (TrendData) informersData.get("trend");
        } else {
            trendData = null;
        }

        if (null != trendData) {
            final InformerViewRenderer trendRenderer = new TrendViewRenderer(trendData, trendChecker);
            if (trendRenderer.shouldShow()) {
                // The trend renderer is always drawn with painted true.
                trendRenderer.render(context, remoteViews, true);
            }
        }

        RemoteViewsUtils.setOnClickIntent(remoteViews, R.id.yandex_bar_trend_query, trendQueryClick);
        RemoteViewsUtils.setOnClickIntent(remoteViews, R.id.yandex_bar_search_btn, searchClick);

        // When voice is available the button gets an icon chosen by engine type (1 selects the
        // alternative mic drawable, any other value the default) and is made visible; otherwise it
        // is INVISIBLE, so it keeps its space in the layout.
        final boolean hasVoiceSearch = isVoiceAvailable(context, voiceEngine, voiceSearchClick);
        if (hasVoiceSearch) {
            remoteViews.setImageViewResource(
                    R.id.yandex_bar_voice_btn,
                    voiceEngine.getType() == 1
                            ? R.drawable.searchlib_bar_mic_alice
                            : R.drawable.searchlib_bar_mic);
            remoteViews.setViewVisibility(R.id.yandex_bar_voice_btn, View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(R.id.yandex_bar_voice_btn, View.INVISIBLE);
        }

        // The base class attaches voiceSearchClick as given, which may be null.
        renderVoiceButton(remoteViews, voiceSearchClick);

        // The settings view gets its intent only when the bar is enabled in uiConfig; otherwise
        // null is passed on, and its effect is left to RemoteViewsUtils.
        final PendingIntent settingsPendingIntent = uiConfig.isBarEnabled()
                ? settingsClick
                : null ;
        RemoteViewsUtils.setOnClickIntent(remoteViews, R.id.prefs_button, settingsPendingIntent);

        // FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take this intent's extras
        // instead of keeping the old ones.
        final PendingIntent logoPendingIntent = NotificationDeepLinkBuilder.forHomepage().createPendingIntent(
                context, PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViewsUtils.setOnClickIntent(remoteViews, R.id.logo, logoPendingIntent);
    }

    protected void renderVoiceButton(
            @NonNull final RemoteViews remoteViews,
            @Nullable final PendingIntent voiceSearchClick) {
        RemoteViewsUtils.setOnClickIntent(remoteViews, R.id.yandex_bar_voice_btn, voiceSearchClick);
    }

    /**
     * Base rule: voice counts as available exactly when a click intent was supplied; context and
     * engine are ignored here.
     */
    protected boolean isVoiceAvailable(
            @NonNull Context context,
            @NonNull final VoiceEngine voiceEngine,
            @Nullable PendingIntent clickIntent) {
        return clickIntent != null;
    }

}
