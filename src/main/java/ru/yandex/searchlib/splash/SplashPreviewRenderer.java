package ru.yandex.searchlib.splash;

import android.content.Context;
import android.widget.RemoteViews;

import java.util.Map;

import ru.yandex.searchlib.TrendSettings;
import ru.yandex.searchlib.UiConfig;
import ru.yandex.searchlib.informers.InformerData;
import ru.yandex.searchlib.informers.InformersSettings;

/**
 * Draws the preview of the bar or the widget that the splash offers.
 */
public interface SplashPreviewRenderer {
    RemoteViews render(Context context, InformersSettings informersSettings,
                       TrendSettings trendSettings, Map<String, InformerData> informers,
                       UiConfig uiConfig);
}
