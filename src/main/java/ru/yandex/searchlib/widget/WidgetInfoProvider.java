/*
 * Declares a contract only, so what each value means comes from the implementing classes and their
 * callers. The size getters are split into cell counts and pixel measurements, and all of them
 * need a Context. The line and element limits and defaults take no Context.
 */
package ru.yandex.searchlib.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import java.util.List;

import ru.yandex.searchlib.deeplinking.DeepLinkHandlerManager;
import ru.yandex.searchlib.deeplinking.LaunchStrategy;
import ru.yandex.searchlib.informers.InformersSettings;
import ru.yandex.searchlib.splash.SplashPreviewRenderer;

/**
 * Describes one home-screen widget: its size, lines and elements, launch actions, informers and
 * lifecycle callbacks.
 */
public interface WidgetInfoProvider {
    int getMinWidthCells(Context context);
    int getMinHeightCells(Context context);

    int getWidthPixels(Context context);
    int get2LinesHeight(Context context);

    PendingIntent getUpdateIntent(Context context, int widgetId);

    Class<? extends AppWidgetProvider> getProviderClass();

    /**
     * The four launch-strategy builders fill in the LaunchStrategy they are passed rather than
     * returning one, each taking its own URL plus a region or informer type where needed.
     */
    void buildTrafficLaunchStrategy(Context context, LaunchStrategy strategy, String trafficUrl);

    void buildWeatherLaunchStrategy(Context context, LaunchStrategy strategy, String weatherUrl, String regionId);

    void buildRatesLaunchStrategy(Context context, LaunchStrategy strategy, String informerType, String ratesUrl);

    void buildNewsLaunchStrategy(Context context, LaunchStrategy strategy, String newsUrl);

    void setDeepLinkHandler(DeepLinkHandlerManager manager);

    int getMinLines();
    int getMaxLines();
    int getDefaultLines();

    int getMinElements();
    int getMaxElementsPerLine();

    SplashPreviewRenderer createPreviewRenderer(Context context);

    /**
     * Default elements come both grouped per line, as a list of lists, and as one flat list.
     */
    List<List<String>> getDefaultElementLines();
    List<String> getDefaultElements();

    InformersSettings createInformersSettings(Context context);

    int[] getWidgetIds(Context context);

    void onEnable();
    void applyDefaults(Context context);
    void onDisable();
}
