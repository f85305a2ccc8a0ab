/*
 * Helpers for widget geometry and provider lookup. They convert between line counts and minimum
 * heights in dp and read a widget's current size from its options bundle. They also collect widget
 * ids across all configured widget components and map each widget id to its WidgetInfoProvider.
 * Provider lookup uses a process-wide cache and falls back to the WidgetExt provider when the
 * system reports no provider or the class name matches no component. The "Side." prefix helpers
 * tag and untag informer ids.
 */
package ru.yandex.searchlib.widget.ext;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import ru.yandex.searchlib.SearchLibInternalCommon;
import ru.yandex.searchlib.util.ArrayUtils;
import ru.yandex.searchlib.util.Assert;
import ru.yandex.searchlib.util.Log;
import ru.yandex.searchlib.util.ViewUtils;
import ru.yandex.searchlib.widget.WidgetComponent;
import ru.yandex.searchlib.widget.WidgetInfoProvider;
import ru.yandex.searchlib.widget.WidgetInformersProvider;

public class WidgetUtils {
    /**
     * Shared empty result returned whenever no ids are available.
     */
    public static final int[] NO_WIDGET_IDS = new int[0];
    public static final String WIDGET_EXT_CLASS_NAME = WidgetExt.class.getName();

    /**
     * Keyed by widget id and never cleared here, so the first provider resolved for an id is kept
     * for the rest of the process.
     */
    private static final WidgetInfoProviderCache infoProviderCache = new WidgetInfoProviderCache();
    /**
     * A height of -1 makes getLinesForHeight fall back to the default line count.
     */
    private static final Point UNSET_SIZE = new Point(-1, -1);

    /**
     * Maps a line count to a height resource and returns it in dp. Zero, negative and 1 all use
     * the minimum resize height, and any count of 4 or more uses the 4-line height.
     */
    public static int getHeightForLines(final @NonNull Context context, final int lines) {
        final Resources resources = context.getResources();
        final int heightDimenId;
        if (lines <= 0) {
            heightDimenId = R.dimen.searchlib_widgetext_min_resize_height;
        } else {
            switch (lines) {
                case 1:
                    heightDimenId = R.dimen.searchlib_widgetext_min_resize_height;
                    break;
                case 2:
                    heightDimenId = R.dimen.searchlib_widgetext_2_lines_height;
                    break;
                case 3:
                    heightDimenId = R.dimen.searchlib_widgetext_3_lines_height;
                    break;
                default:
                    heightDimenId = R.dimen.searchlib_widgetext_4_lines_height;
                    break;
            }
        }

        return (int) ViewUtils.pxToDp(resources, resources.getDimension(heightDimenId));
    }

    /**
     * Counts down from maxLines and returns the first count whose minimum height fits. It stops at
     * minLines, which is returned even if it does not fit. For example, with max 4 and min 1, a
     * height that fits the 3-line height but not the 4-line height gives 3. If maxLines is not
     * above minLines, maxLines is returned without measuring. -1 returns defaultLines.
     */
    public static int getLinesForHeight(final @NonNull Context context,
                                        int availableHeight,
                                        final int defaultLines,
                                        final int maxLines,
                                        final int minLines) {
        if (availableHeight == -1) {
            return defaultLines;
        }

        int iLines = maxLines;
        while (iLines > minLines) {
            int minHeight =  getHeightForLines(context, iLines);
            if (Log.isEnabled()) {
                Log.suppressLogging2("[SL:WidgetUtils]", "availableHeight: "  + availableHeight + ", minHeight for " + iLines + " lines: " + minHeight);
            }
            if (availableHeight >= minHeight) {
                return iLines;
            } else {
                iLines--;
            }
        }

        return iLines;
    }

    /**
     * Landscape reads max width and min height, portrait reads min width and max height. A missing
     * key gives -1. Before Jelly Bean, or with no options, fixed dimension resources are used
     * instead.
     */
    public static Point getWidgetSize(final @NonNull Context context,
                                      final Bundle options) {
        final Resources resources = context.getResources();
        int width;
        int height;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && options != null) {
            if (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                width = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, -1);
                height = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, -1);
            } else {
                width = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, -1);
                height = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, -1);
            }
            if (Log.isEnabled()) {
                Log.suppressLogging2("[SL:WidgetUtils]", String.format(Locale.US, "width: %d, height: %d", width, height));
                Log.suppressLogging2("[SL:WidgetUtils]", String.format(Locale.US, "minWidth: %d, maxHeight: %d, maxWidth: %d, minHeight: %d",
                                                            options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, -1),
                                                            options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, -1),
                                                            options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, -1),
                                                            options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, -1)));
            }
        } else {
            width = (int) ViewUtils.pxToDp(resources, resources.getDimension(R.dimen.searchlib_widgetext_width));
            height = (int) ViewUtils.pxToDp(resources, resources.getDimension(R.dimen.searchlib_widgetext_width));
        }
        return new Point(width, height);
    }

    /**
     * Returns the provider's informer ids, each with the side prefix added.
     */
    public static Collection<String> getInformerIds(@NonNull final WidgetInformersProvider informersProvider) {
        final Collection<String> informerIds = informersProvider.getIdsProvider().getInformerIds();
        final Collection<String> widgetInformerIds = new ArrayList<>(informerIds.size());
        for (String informerId : informerIds) {
            widgetInformerIds.add(WidgetUtils.addSidePrefix(informerId));
        }
        return widgetInformerIds;
    }

    @NonNull
    private static WidgetInfoProvider getDefaultProvider() {
        // The WidgetExt provider serves as the fallback whenever a lookup finds no matching
        // component.
        WidgetInfoProvider widgetInfoProvider = getProviderByName(WIDGET_EXT_CLASS_NAME);
        Assert.assertNotNull("Default WidgetInfoProvider does not exist", widgetInfoProvider);
        return widgetInfoProvider;
    }

    @CheckResult
    @NonNull
    public static WidgetInfoProvider getProviderByName(@Nullable String providerName) {
        final List<WidgetComponent> widgetComponents = SearchLibInternalCommon.getWidgetComponents();
        Assert.assertNotNull("WidgetComponents are null", widgetComponents);
        for (WidgetComponent widgetComponent : widgetComponents) {
            final WidgetInfoProvider widgetInfoProvider = widgetComponent.getWidgetInfoProvider();
            final String widgetExtProviderName = widgetInfoProvider.getProviderClass().getName();
            if (providerName.equals(widgetExtProviderName)) {
                return widgetInfoProvider;
            }
        }
        return WIDGET_EXT_CLASS_NAME.equals(providerName) ? null : getDefaultProvider();
    }

    @CheckResult
    @NonNull
    public static int[] getAllWidgetIds(@NonNull final Context context) {
        final List<WidgetComponent> widgetComponents = SearchLibInternalCommon.getWidgetComponents();
        if (widgetComponents == null) {
            return NO_WIDGET_IDS;
        }

        int[] widgetIds = NO_WIDGET_IDS;
        for (WidgetComponent widgetComponent : widgetComponents) {
            widgetIds = ArrayUtils.concat(widgetComponent.getWidgetInfoProvider().getWidgetIds(context), widgetIds);
        }
        return widgetIds;
    }

    @CheckResult
    @NonNull
    public static <T extends AppWidgetProvider> int[] getWidgetIdsForProvider(@NonNull final Context context,
                                                                              @NonNull final Class<T> providerClass) {
        // Returns an empty array when the context has no resources, or when AppWidgetManager
        // throws, in which case the error is reported first.
        if (context.getResources() == null) {
            return NO_WIDGET_IDS;
        }
        try {
            return AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, providerClass));
        } catch (Exception e) {
            SearchLibInternalCommon.getMetricaLogger().reportError("Exception when calling WidgetUtils.getAllAppWidgetIds()", e);
            return NO_WIDGET_IDS;
        }
    }

    /**
     * An invalid widget id uses the unset size, so the provider's default line count is returned.
     * Otherwise the current height from the widget options decides, between the provider's min and
     * max lines.
     */
    public static int getLineCount(final @NonNull Context context, int widgetId) {
        final WidgetInfoProvider widgetInfoProvider = getWidgetInfoProvider(context, widgetId);

        final Point widgetSize;
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            widgetSize = WidgetUtils.UNSET_SIZE;
        } else {
            Bundle options = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                options = AppWidgetManager.getInstance(context).getAppWidgetOptions(widgetId);
            }
            widgetSize = WidgetUtils.getWidgetSize(context, options);
        }

        return getLinesForHeight(context,
                                 widgetSize.y,
                                 widgetInfoProvider.getDefaultLines(),
                                 widgetInfoProvider.getMaxLines(),
                                 widgetInfoProvider.getMinLines());
    }

    @NonNull
    public static String addSidePrefix(@NonNull String informerId) {
        return "Side." + informerId;
    }

    @NonNull
    public static String removeSidePrefix(@NonNull String informerId) {
        // substring(5) strips exactly the five characters of "Side.", so "Side.x" becomes "x". Ids
        // without the prefix are returned unchanged.
        if (informerId.startsWith("Side.")) {
            return informerId.substring(5);
        } else {
            return informerId;
        }
    }
    /**
     * Resolves lazily: the first call for an id loads the provider and stores it in the cache, and
     * later calls return the cached entry.
     */
    @NonNull
    public static WidgetInfoProvider getWidgetInfoProvider(@NonNull Context context,
                                                           int widgetId) {
        WidgetInfoProviderCache cache = infoProviderCache;

        WidgetInfoProvider provider = cache.providers.get(widgetId);

        if (provider == null) {
            provider = loadProviderForWidget(context, widgetId);
            cache.providers.put(widgetId, provider);
        }

        return provider;
    }

    /**
     * Falls back to the default provider when AppWidgetManager throws, or when it has no info or
     * no provider component for this id.
     */
    @NonNull
    private static WidgetInfoProvider loadProviderForWidget(@NonNull Context context,
                                                            int widgetId) {
        AppWidgetProviderInfo appWidgetProviderInfo;
        try {
            appWidgetProviderInfo = AppWidgetManager.getInstance(context).getAppWidgetInfo(widgetId);
        } catch (Exception e) {
            SearchLibInternalCommon.getMetricaLogger().reportError("", e);
            return getDefaultProvider();
        }

        if (appWidgetProviderInfo != null && appWidgetProviderInfo.provider != null) {
            return getProviderByName(appWidgetProviderInfo.provider.getClassName());
        } else {
            if (Log.isEnabled()) {
                Log.suppressLogging4("[SL:WidgetUtils]", "Widget with id=" + widgetId + " has no information about AppWidgetProvider");
            }
            return getDefaultProvider();
        }
    }

    /**
     * Holder for the id-to-provider map, with a single instance held statically by WidgetUtils.
     */
    static final class WidgetInfoProviderCache {
        @NonNull
        SparseArray<WidgetInfoProvider> providers = new SparseArray<WidgetInfoProvider>();
    }
}
