/*
 * Hosts the configuration screen for one home-screen widget and shows a live preview of it.
 * onCreate reads the widget id, inflates the subclass content into an expandable container and
 * calls handleIntent, which builds a renderer and draws the preview; onNewIntent repeats this for
 * a new id after clearing the settings cache. Settings come from the subclass through
 * createSettings and stay cached by getSettings until resetSettings or a new intent clears them.
 * On pause the subclass saves its state, any changed preference keys are sent to the widget, and
 * then listeners are told and the renderer is rebuilt. The preview is RemoteViews applied into a
 * host view over a cropped copy of the wallpaper.
 */
package ru.yandex.searchlib.widget.ext.preferences;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import ru.yandex.searchlib.SearchLibInternalCommon;
import ru.yandex.searchlib.informers.InformersProvider;
import ru.yandex.searchlib.informers.SplashInformersData;
import ru.yandex.searchlib.stat.MetricaLogger;
import ru.yandex.searchlib.stat.WidgetStat;
import ru.yandex.searchlib.util.ToolbarHelper;
import ru.yandex.searchlib.util.ViewUtils;
import ru.yandex.searchlib.util.WallpaperUtils;
import ru.yandex.searchlib.widget.WidgetInfoProvider;
import ru.yandex.searchlib.widget.ext.FilteredWidgetTrendSettings;
import ru.yandex.searchlib.widget.ext.R;
import ru.yandex.searchlib.widget.ext.WidgetElementProvider;
import ru.yandex.searchlib.widget.ext.WidgetElementProviderImpl;
import ru.yandex.searchlib.widget.ext.WidgetElementsExpandingLayout;
import ru.yandex.searchlib.widget.ext.WidgetLayoutSettings;
import ru.yandex.searchlib.widget.ext.WidgetLayoutSettingsImpl;
import ru.yandex.searchlib.widget.ext.WidgetRenderer;
import ru.yandex.searchlib.widget.ext.WidgetRendererFull;
import ru.yandex.searchlib.widget.ext.WidgetRendererSearchLine;
import ru.yandex.searchlib.widget.ext.WidgetUtils;
import ru.yandex.searchlib.widget.ext.compat.WidgetActionStarterHelper;

@SuppressWarnings("unused")
public abstract class BaseConfigurationActivity<T extends WidgetPreviewSettings<?>> extends AppCompatActivity
        implements WidgetPreviewChangeListener, WidgetPreviewSettingsChangeObserver {

    /**
     * Set in onCreate and used for stats and for reporting preview and wallpaper errors; it stays
     * null if readWidgetId rejects the intent.
     */
    protected MetricaLogger logger;

    protected WidgetStat widgetStat;

    /**
     * Filled lazily by getSettings; null means the next getSettings call builds fresh settings
     * through createSettings.
     */
    private T cachedSettings;

    /**
     * Listeners called by resetSettings whenever the cached settings are dropped; as a set, a
     * listener added twice is called only once.
     */
    private final Set<WidgetPreviewSettingsChangeListener> settingsListeners = new HashSet<>();

    protected WidgetElementProvider elementProvider;

    /**
     * Stays invalid if the launching intent carries no widget id extra.
     */
    protected int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    /**
     * Either a search-line renderer or a full renderer, chosen in rebuildRenderer.
     */
    protected WidgetRenderer renderer;

    protected WidgetInfoProvider infoProvider;

    private ViewGroup previewHost;

    private ViewGroup wallpaperContainer;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();

        // If a subclass rejects the intent, setup stops here and the fields below, including
        // renderer, stay unset.
        if (!readWidgetId(intent)) {
            return;
        }

        infoProvider = WidgetUtils.getWidgetInfoProvider(this, appWidgetId);
        logger = SearchLibInternalCommon.getMetricaLogger();
        widgetStat = new WidgetStat(logger);

        setContentView(R.layout.searchlib_widget_base_configuration_activity);

        final ExpandableViewContainer container =
                ViewUtils.findViewById(this, R.id.expandable_preview_container);
        LayoutInflater.from(this).inflate(getContentLayoutId(), container, true);
        container.setExpandButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                widgetStat.reportPreviewExpandButtonClicked();
            }
        });
        // The expand button's visibility is only settled after layout, so the shown event is
        // reported from a global-layout callback rather than directly.
        ViewUtils.runOnGlobalLayout(container, new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (container.expandButton.getVisibility() == View.VISIBLE) {
                    widgetStat.reportPreviewExpandButtonShown();
                }
            }
        });

        ViewUtils.lockPortraitOrientation(this);

        ToolbarHelper.setUpToolbar(this, true);

        wallpaperContainer = ViewUtils.findViewById(this, R.id.widget_preview_container);
        previewHost = ViewUtils.findViewById(this, R.id.widget_preview);

        final NestedScrollView containerScrollView =
                ViewUtils.findViewById(this, R.id.configuration_activity_container);
        containerScrollView.setFillViewport(true);

        // Runs last because applyPreview needs previewHost and wallpaperContainer, which are found
        // above.
        handleIntent(intent);
    }

    /**
     * The base version takes the id from the standard widget id extra, defaulting to invalid, and
     * always accepts; an override returning false aborts onCreate or onNewIntent.
     */
    protected boolean readWidgetId(final Intent intent) {
        appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);
        return true;
    }

    /**
     * Final, so every new intent goes through the same reset: the cached settings are dropped and
     * the info provider is fetched for the new id before the renderer is rebuilt.
     */
    @Override
    protected final void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        if (!readWidgetId(intent)) {
            return;
        }
        cachedSettings = null;
        infoProvider = WidgetUtils.getWidgetInfoProvider(this, appWidgetId);
        handleIntent(intent);
    }

    protected void handleIntent(final Intent intent) {
        rebuildRenderer();
        updatePreview();
    }

    /**
     * Builds the renderer from the current informers; the trend checker is wrapped so preview
     * trends are never treated as stale.
     */
    protected void rebuildRenderer() {
        final Collection<InformersProvider> informersProviders =
                SearchLibInternalCommon.getInformersProviders();
        final AlwaysFreshTrendChecker trendChecker = new AlwaysFreshTrendChecker(
                SearchLibInternalCommon.getInformersUpdater().getTrendChecker());
        final SplashInformersData splashInformersData = new WidgetPreviewInformersData(
                this,
                trendChecker,
                informersProviders);
        elementProvider = new WidgetElementProviderImpl(this,
                splashInformersData.getInformers(),
                informersProviders);
        final WidgetElementsExpandingLayout elementsLayout =
                new WidgetElementsExpandingLayout(this,
                        createLayoutSettings(),
                        elementProvider,
                        getPreviewLayoutId());
        // When the layout yields no element lines for the current settings, a search-line renderer
        // with empty preview settings (no items, count 0) is used, and the subclass settings do
        // not reach the renderer.
        if (elementsLayout.getLines().isEmpty()) {
            renderer = new WidgetRendererSearchLine(new WidgetSearchLinePreviewSettings(
                    Collections.<String>emptyList(), 0),
                    trendChecker,
                    new FilteredWidgetTrendSettings.NoWidgetTrendSettings(),
                    splashInformersData.getInformers()
            );
        } else {
            // The full renderer gets the same cached settings object, plus trend settings filtered
            // by those settings and the secondary trend config.
            final T settings = getSettings();
            final FilteredWidgetTrendSettings trendSettings =
                    new FilteredWidgetTrendSettings(getApplicationContext(),
                            settings,
                            SearchLibInternalCommon.getSecondaryTrendConfig());
            renderer = new WidgetRendererFull(elementsLayout,
                    elementProvider,
                    infoProvider,
                    settings,
                    trendSettings,
                    trendChecker,
                    splashInformersData.getInformers());
        }
    }

    protected abstract T createSettings();

    @SuppressWarnings("SameReturnValue")
    protected abstract int getContentLayoutId();

    /**
     * Each call builds new layout settings from the current settings object, so updatePreview
     * picks up edits made to it.
     */
    protected WidgetLayoutSettings createLayoutSettings() {
        return new WidgetLayoutSettingsImpl(getSettings(), infoProvider);
    }

    @Override
    protected void onPause() {
        // The subclass state is saved before the changed prefs are read below.
        saveState();

        final WidgetPreviewSettings.ChangedPrefs changedPrefs = getSettings().getChangedPrefs();
        final ArrayList<String> changedKeys = changedPrefs.changedKeys;
        // When no key changed, nothing is sent and the cached settings are kept.
        if (!changedKeys.isEmpty()) {
            WidgetActionStarterHelper.sendPrefsChanged(getApplicationContext(),
                    appWidgetId,
                    changedKeys,
                    changedPrefs.prefsBundle);
            // After sending, the cached settings are dropped so the next getSettings call builds
            // them anew, and the renderer is rebuilt.
            resetSettings();
        }

        super.onPause();
    }

    @Override
    public void updatePreview() {
        final RemoteViews previewRemoteViews;
        // For the full renderer, the elements are laid out again with fresh layout settings before
        // rendering, so added or removed elements show; other renderers just render.
        if (renderer instanceof WidgetRendererFull) {
            final WidgetRendererFull scrollRenderer = (WidgetRendererFull) renderer;
            scrollRenderer.elementsLayout.layout(this,
                    createLayoutSettings(),
                    scrollRenderer.elementProvider,
                    getPreviewLayoutId());
            previewRemoteViews = scrollRenderer.render(this, appWidgetId);
        } else {
            previewRemoteViews = renderer.render(this, appWidgetId);
        }
        applyPreview(previewRemoteViews, true);
    }

    /**
     * A lighter refresh than updatePreview: it renders with the existing layout and leaves the
     * wallpaper as it is.
     */
    @Override
    public void reloadPreview() {
        applyPreview(renderer.render(this, appWidgetId), false);
    }

    @Override
    public void addSettingsListener(final WidgetPreviewSettingsChangeListener settingsChangeListener) {
        settingsListeners.add(settingsChangeListener);
    }

    @Override
    public void removeSettingsListener(final WidgetPreviewSettingsChangeListener settingsChangeListener) {
        settingsListeners.remove(settingsChangeListener);
    }

    protected abstract int getPreviewLayoutId();

    protected abstract void saveState();

    /**
     * The cache is cleared before listeners run, so a listener that calls getSettings gets new
     * settings, and the renderer is rebuilt last from those settings.
     */
    protected void resetSettings() {
        cachedSettings = null;
        for (final WidgetPreviewSettingsChangeListener settingsChangeListener : settingsListeners) {
            settingsChangeListener.onPreviewSettingsChanged();
        }
        rebuildRenderer();
    }

    /**
     * Creates the settings on first use after any reset and returns the same object until the
     * cache is cleared again.
     */
    public T getSettings() {
        if (cachedSettings == null) {
            cachedSettings = createSettings();
        }
        return cachedSettings;
    }

    protected void applyPreview(final RemoteViews previewRemoteViews, final boolean updateWallpaper) {
        if (updateWallpaper) {
            // Remove background of wallpaper container to get real wallpaper bounds
            ViewUtils.setViewBackground(wallpaperContainer, null);
            // The wallpaper crop is computed after the next layout pass, once the container bounds
            // are settled.
            ViewUtils.runOnGlobalLayout(wallpaperContainer, new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            updateWallpaper();
                        }
                    }
            );
        }

        ViewGroup previewRootView = null;
        // If apply throws, the error is reported and the current preview stays, because the host
        // is cleared only when a new root view exists.
        try {
            previewRootView = (ViewGroup)
                    previewRemoteViews.apply(getApplicationContext(), previewHost);
        } catch (final Exception e) {
            SearchLibInternalCommon.getMetricaLogger().reportError(
                    "BaseConfigurationActivity.applyPreviewRemoteViews", e);
        }
        if (previewRootView != null) {
            previewHost.removeAllViewsInLayout();
            // The two -1 values are MATCH_PARENT for width and height, so the preview fills the
            // host and is centred.
            previewHost.addView(previewRootView, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
        }
    }

    /**
     * Crops the wallpaper to the container's area; on an error or a null result the background
     * stays as applyPreview cleared it.
     */
    void updateWallpaper() {
        Bitmap wallpaper = null;
        try {
            wallpaper = WallpaperUtils.getWallpaperFragmentForView(wallpaperContainer);
        } catch (final WallpaperUtils.WallpaperCalcException e) {
            logger.reportError(e.getMessage(), e);
        }

        if (wallpaper == null) {
            return;
        }
        final Resources resources = getResources();
        final BitmapDrawable bitmapDrawable = new BitmapDrawable(resources, wallpaper);
        ViewUtils.setViewBackground(wallpaperContainer, bitmapDrawable);
    }
}
