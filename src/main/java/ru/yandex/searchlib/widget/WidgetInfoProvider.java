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
 * Describes one home-screen widget: its layouts, size limits, launch actions, informers and
 * lifecycle callbacks.
 */
public interface WidgetInfoProvider {
    int getLayoutId();
    int getPreviewLayoutId();

    int getMinWidth(Context context);
    int getMinHeight();

    int getMaxWidth(Context context);
    int getMaxHeight(Context context);

    int getPreviewWidth(Context context);
    int getPreviewHeight();

    Class<? extends AppWidgetProvider> getWidgetClass();

    /**
     * Deprecated launch variants remain alongside launchSearch, which is not deprecated.
     */
    @Deprecated
    void launchSearchWithQuery(Context context, LaunchStrategy launchStrategy, String query, String source);

    @Deprecated
    void launchVoiceSearch(Context context, LaunchStrategy launchStrategy, String source);

    @Deprecated
    void launchVoiceSearchWithQuery(Context context, LaunchStrategy launchStrategy, String query, String source);

    void launchSearch(Context context, LaunchStrategy lauchStrategy, String source);

    SplashPreviewRenderer createSplashPreviewRenderer(Context context);

    PendingIntent getConfigIntent(Context context, int configWidgetId);

    void setDeepLinkHandler(DeepLinkHandlerManager deepLinkHandler);

    /**
     * Ids of the placed instances of this widget.
     */
    int[] getWidgetIds(Context context);

    List<List<String>> getInformerGroups();

    InformersSettings getInformersSettings(Context context);

    void onWidgetCreated();
    void onWidgetUpdated(Context context);
    void onWidgetDeleted();

    List<String> getInformerIds();
}
