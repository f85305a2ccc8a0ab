/*
 * Supplies the extended home-screen widget's size limits, default element layout and launch
 * behaviour to the widget framework through the WidgetInfoProvider interface. The constructor
 * checks a default configuration once against getMaxLines and getMaxElementsPerLine, then keeps it
 * in config. From then on config answers default lines and elements and applies the defaults.
 * Traffic, weather and rates launches go through the shared main informers builder, each with an
 * entry point and search URL built from WidgetExt's canonical name, while news uses a static
 * builder. Preview rendering wraps this provider in WidgetSplashSettings and a layout, then
 * renders a full widget.
 */
package ru.yandex.searchlib.widget.ext;

import android.app.PendingIntent;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.widget.RemoteViews;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import ru.yandex.common.clid.AppEntryPoint;
import ru.yandex.searchlib.SearchLibInternalCommon;
import ru.yandex.searchlib.TrendChecker;
import ru.yandex.searchlib.TrendSettings;
import ru.yandex.searchlib.UiConfig;
import ru.yandex.searchlib.deeplinking.DeepLinkHandlerManager;
import ru.yandex.searchlib.deeplinking.LaunchStrategy;
import ru.yandex.searchlib.deeplinking.WidgetDeepLinkHandler;
import ru.yandex.searchlib.deeplinking.WidgetInformersLaunchStrategyBuilder;
import ru.yandex.searchlib.informers.InformerData;
import ru.yandex.searchlib.informers.InformersProvider;
import ru.yandex.searchlib.informers.InformersSettings;
import ru.yandex.searchlib.splash.SplashPreviewRenderer;
import ru.yandex.searchlib.stat.MetricaLogger;
import ru.yandex.searchlib.widget.WidgetInfoProvider;

public class WidgetExtInfoProvider implements WidgetInfoProvider {

    /**
     * The built-in default is four elements, which is exactly getMaxElementsPerLine, so it passes
     * checkConfig.
     */
    private static final List<String> defaultElements = Arrays.asList(
            "Time",
            "Traffic",
            "Battery",
            "Weather");

    /**
     * Wrapping the list in singletonList gives a single default line, so getDefaultLines returns
     * max(1, 1) = 1 for the no-arg constructor.
     */
    private static final List<List<String>> defaultElementLines = Collections.singletonList(defaultElements);

    /**
     * Only checkConfig assigns this, and only during construction. Every default-layout getter and
     * applyDefaults read it afterwards.
     */
    private WidgetDefaultConfig config;

    public WidgetExtInfoProvider() {
        // The no-arg constructor goes through the same validation as a subclass-supplied config.
        this(new WidgetExtDefaultConfig(defaultElementLines));
    }

    /**
     * A subclass may pass its own config. An oversized one fails here with
     * IllegalArgumentException, so no instance with an invalid config exists.
     */
    protected WidgetExtInfoProvider(final WidgetDefaultConfig config) {
        checkConfig(config);
    }

    /**
     * Stores config, then rejects more than getMaxLines groups (4), and any group that is empty or
     * longer than getMaxElementsPerLine (4). An empty group list skips all checks. Example: five
     * groups throw; groups of sizes 3 and 4 pass; a group of size 0 throws.
     */
    private void checkConfig(final WidgetDefaultConfig config) {
        this.config = config;
        final List<List<String>> groups = config.getElementGroups();
        if (groups.isEmpty()) {
            return;
        }
        if (groups.size() > getMaxLines()) {
            throw new IllegalArgumentException("Number of default element lines must not exceed " + getMaxLines());
        }
        for (List<String> lines : groups) {
            if (lines.isEmpty()) {
                throw new IllegalArgumentException("Number of default element in line must not be empty");
            }
            if (lines.size() > getMaxElementsPerLine()) {
                throw new IllegalArgumentException("Number of default element in line must not exceed " + getMaxElementsPerLine());
            }
        }
    }

    /**
     * The clid manager derives the search URL from this widget's entry point. It is passed as the
     * last argument to each main-builder launch strategy.
     */
    private String getSearchUrl() {
        return SearchLibInternalCommon.getClidManager().getSearchUrl(getAppEntryPoint());
    }

    @Override
    public int getMinWidthCells(final Context context) {
        // Minimum width in launcher cells; the minimum height is 2 cells (getMinHeightCells).
        return 4;
    }

    @Override
    public PendingIntent getUpdateIntent(final Context context, final int widgetId) {
        // A broadcast to WidgetExtEventsReceiver asking it to refresh the informers of widgetId.
        return WidgetIntentHelper.createUpdateIntent(context, widgetId);
    }

    @Override
    public Class<? extends AppWidgetProvider> getProviderClass() {
        return WidgetExt.class;
    }

    /**
     * Builds the launch from this widget's entry point, so the launch is tied to this widget
     * class.
     */
    @Override
    public void buildTrafficLaunchStrategy(final Context context, final LaunchStrategy strategy, final String trafficUrl) {
        // Traffic uses the builder's fallback variant, given the traffic URL, entry point and
        // search URL.
        SearchLibInternalCommon.getMainInformersLaunchStrategyBuilder().buildFallbackStrategy(
                context,
                strategy,
                trafficUrl,
                getAppEntryPoint(),
                getSearchUrl());
    }

    @Override
    public void buildWeatherLaunchStrategy(
            final Context context,
            final LaunchStrategy strategy,
            final String weatherUrl,
            final String regionId) {
        // Weather uses the builder's alternative variant, which also receives the region id.
        SearchLibInternalCommon.getMainInformersLaunchStrategyBuilder().buildAlternativeStrategy(
                context,
                strategy,
                weatherUrl,
                regionId,
                getAppEntryPoint(),
                getSearchUrl());
    }

    @Override
    public void setDeepLinkHandler(final DeepLinkHandlerManager manager) {
        // The same logger is shared by every provider binding below.
        final MetricaLogger logger = SearchLibInternalCommon.getMetricaLogger();
        final WidgetDeepLinkHandler dlHandler = createDeepLinkHandler();
        // Deep links under the "widget" key go to this one handler. Each informer provider then
        // attaches its own deep links to that same handler.
        manager.registerHandler("widget", dlHandler);

        for (InformersProvider informersProvider : SearchLibInternalCommon.getInformersProviders()) {
            informersProvider.bindDeepLinks(dlHandler, logger);
        }
    }

    @Override
    public int getMaxLines() {
        // The upper line bound checked in checkConfig. WidgetLayoutSettingsImpl also reports it as
        // the layout's line count.
        return 4;
    }

    @Override
    public int getMinHeightCells(final Context context) {
        return 2;
    }

    @Override
    public void buildNewsLaunchStrategy(final Context context, final LaunchStrategy strategy,
            final String newsUrl) {
        // News is the only launch here built without the main builder, entry point or search URL.
        WidgetInformersLaunchStrategyBuilder.buildNewsInformerLaunchStrategy(
                context,
                strategy,
                newsUrl);
    }

    @Override
    public void buildRatesLaunchStrategy(final Context context, final LaunchStrategy strategy,
            final String informerType, final String ratesUrl) {
        // Rates pass the informer type through, so several rate informers can share this method.
        SearchLibInternalCommon.getMainInformersLaunchStrategyBuilder().buildLaunchStrategy(
                context,
                strategy,
                informerType,
                ratesUrl,
                getAppEntryPoint(),
                getSearchUrl());
    }

    @Override
    public int getMinLines() {
        // The lower bound that getDefaultLines never falls below.
        return 1;
    }

    /**
     * As many lines as the default config has, but never fewer than getMinLines().
     */
    @Override
    public int getDefaultLines() {
        return Math.max(getMinLines(), config.getElementGroups().size());
    }

    @Override
    public int getWidthPixels(final Context context) {
        return context.getResources().getDimensionPixelOffset(R.dimen.searchlib_widgetext_width);
    }

    @Override
    public int getMinElements() {
        // The minimum element count comes from the config's elements per row, not from a fixed
        // constant.
        return config.getElementsPerRow();
    }

    @Override
    public int get2LinesHeight(final Context context) {
        return context.getResources().getDimensionPixelOffset(R.dimen.searchlib_widgetext_2_lines_height);
    }

    @Override
    public int getMaxElementsPerLine() {
        return 4;
    }

    @Override
    public SplashPreviewRenderer createPreviewRenderer(final Context context) {
        // The renderer keeps this provider and reads its default lines and limits on each render
        // call.
        return new WidgetExtPreviewRenderer(this);
    }

    @Override
    public List<List<String>> getDefaultElementLines() {
        return config.getElementGroups();
    }

    @Override
    public InformersSettings createInformersSettings(final Context context) {
        // Combines the settings of every placed widget of this provider, using the secondary trend
        // config.
        return new WidgetExtInformersConsumerSettings(
                context,
                this,
                SearchLibInternalCommon.getSecondaryTrendConfig());
    }

    @Override
    public List<String> getDefaultElements() {
        // Delegates to config, like getDefaultElementLines above.
        return config.getElements();
    }

    @Override
    public int[] getWidgetIds(final Context context) {
        // Returns the ids of placed WidgetExt instances. WidgetExtInformersConsumerSettings calls
        // this on every query.
        return WidgetUtils.getWidgetIdsForProvider(context, getProviderClass());
    }

    @Override
    public void onEnable() {
        //do nothing
    }

    @Override
    public void applyDefaults(final Context context) {
        // Applies the stored default config; the context argument is not used.
        config.apply();
    }

    @Override
    public void onDisable() {
        //do nothing
    }

    public WidgetDefaultConfig getConfig() {
        return config;
    }

    protected WidgetDeepLinkHandler createDeepLinkHandler() {
        // The handler gets this provider so it can reach the widget's own settings and launch
        // strategies.
        return new WidgetDeepLinkHandler(
                SearchLibInternalCommon.getSearchUi(),
                SearchLibInternalCommon.getMetricaLogger(),
                SearchLibInternalCommon.getClidManager(),
                this);
    }

    protected AppEntryPoint getAppEntryPoint() {
        // The entry point is keyed by WidgetExt's canonical class name. The traffic, weather and
        // rates strategies and getSearchUrl all share it.
        return AppEntryPoint.forWidget(getProviderClass().getCanonicalName(), 0);
    }

    /**
     * Fixed settings for the splash preview: lines come from the provider's defaults, trend is
     * off, the search line is on, and transparency is 40.
     */
    static class WidgetSplashSettings implements WidgetSettings {

        private final WidgetInfoProvider infoProvider;

        WidgetSplashSettings(WidgetInfoProvider infoProvider) {
            this.infoProvider = infoProvider;
        }

        /**
         * With one default line, index 0 returns that line and any higher index returns an empty
         * list.
         */
        @Override
        public final List<String> getLines(final Context context, final int line) {
            final List<List<String>> defaultElements = infoProvider.getDefaultElementLines();
            // Asking for index 3 when two default lines exist yields an empty list rather than an
            // IndexOutOfBoundsException.
            if (line < defaultElements.size()) {
                return defaultElements.get(line);
            } else {
                return Collections.emptyList();
            }
        }

        @Override
        public final boolean isTrendEnabled(final Context context) {
            return false;
        }

        @Override
        public final boolean isSearchLineEnabled(final Context context) {
            return true;
        }

        @Override
        public final boolean isSearchLineEnabledDefault(final Context context) {
            return true;
        }

        @Override
        public final int getTransparency(final Context context) {
            return 40;
        }
    }

    /**
     * Renders a preview from the provider's default settings, not from any placed widget's saved
     * preferences.
     */
    static class WidgetExtPreviewRenderer implements SplashPreviewRenderer {

        private final WidgetInfoProvider infoProvider;

        WidgetExtPreviewRenderer(final WidgetInfoProvider infoProvider) {
            this.infoProvider = infoProvider;
        }

        @Override
        public RemoteViews render(final Context context,
                final InformersSettings consumerSettings,
                final TrendSettings widgetTrendSettings,
                final Map<String, InformerData> informerDataMap,
                final UiConfig uiConfig) {
            // Each render builds fresh settings, an element provider and a layout; nothing is kept
            // between calls.
            final WidgetSettings widgetSettings = new WidgetSplashSettings(infoProvider);
            final WidgetElementProviderImpl widgetElementProviderImpl = new WidgetElementProviderImpl(
                    context, informerDataMap, SearchLibInternalCommon.getInformersProviders());
            final WidgetLayoutSettingsImpl layoutSettings = new WidgetLayoutSettingsImpl(
                    widgetSettings, infoProvider);
            final WidgetElementsExpandingLayout layout = new WidgetElementsExpandingLayout(
                    context, layoutSettings,
                    widgetElementProviderImpl, 1);
            // Renders with widget id -1 and TrendChecker.DEFAULT. Trend stays hidden because
            // WidgetSplashSettings reports it disabled.
            return new WidgetRendererFull(
                    layout,
                    widgetElementProviderImpl,
                    infoProvider,
                    widgetSettings,
                    widgetTrendSettings,
                    TrendChecker.DEFAULT,
                    informerDataMap).render(context, -1);
        }
    }
}
