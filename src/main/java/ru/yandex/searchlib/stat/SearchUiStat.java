/*
 * Reports search UI actions through the wrapped logger: suggest clicks, navigation to apps or
 * URLs, chooser use, voice errors and overlay clicks. Every event starts from createParams, which
 * reserves a slot and writes the normalized kind first. As a result, kind is the first key in each
 * map, and place and version are appended after the caller's keys. Application opens are passed
 * unchanged to the logger's package-private method.
 */
package ru.yandex.searchlib.stat;

import android.content.ComponentName;
import android.net.Uri;
import android.text.TextUtils;

import ru.yandex.searchlib.navigation.NavigationStat;

public class SearchUiStat implements NavigationStat, ApplicationLaunchStat {
    /**
     * Public and final, so outside code can reach the logger directly.
     */
    public final MetricaLogger logger;

    public SearchUiStat(MetricaLogger logger) {
        this.logger = logger;
    }

    private ParamsBuilder newParams(int initialCapacity) {
        return logger.newParams(initialCapacity);
    }

    public final ParamsBuilder createParams(String kind, int initialCapacity) {
        // initialCapacity counts only the caller's own keys; one slot is added for kind here and
        // two more in the logger, so a request for 4 becomes a capacity of 7.
        return newParams(initialCapacity + 1).put("kind", MetricaLogger.toKind(kind));
    }

    public final void reportSuggestClicked(String kind, String query) {
        ParamsBuilder builder = createParams(kind, 1).put("type", query);
        logger.reportEvent("searchlib_suggest_clicked", builder);
    }

    public void reportNavigateToApplication(String kind, String query, ComponentName componentName, String[] packages, boolean fromMainScreen) {
        ParamsBuilder builder = createParams(kind, 4)
                .put("query", query)
                .put("component", componentName.toString())
                .put("packages", TextUtils.join(",", packages))
                .put("general", fromMainScreen);
        logger.reportEvent("searchlib_navigate_to_application", builder);
    }

    public void reportNavigateToUrl(String kind, String query, Uri uri) {
        ParamsBuilder builder = createParams(kind, 2)
                .put("query", query)
                .put("url", uri);
        logger.reportEvent("searchlib_navigate_to_url", builder);
    }

    @Override
    public void reportApplicationOpen(String kind, String click, String query, String packageName, String activityName) {
        // Arguments are passed in their positional order, so click lands in the logger's
        // application parameter and query in its source parameter.
        this.logger.reportApplicationOpen(kind, click, query, packageName, activityName);
    }

    @Override
    public void reportNavigateWithChooser(String kind, String query, String[] packages, boolean fromMainScreen) {
        ParamsBuilder builder = createParams(kind, 3)
                .put("query", query)
                .put("packages", TextUtils.join(",", packages))
                .put("general", fromMainScreen);
        logger.reportEvent("searchlib_navigate_with_chooser", builder);
    }

    public final void reportVoiceUiError(String kind, String errorMessage) {
        ParamsBuilder builder = createParams(kind, 1)
                .put("kind", MetricaLogger.toKind(kind))
                .put("error", errorMessage);
        logger.reportEvent("searchlib_voice_ui_error", builder);
    }

    public final void reportOverlayElementClick(String kind, String element) {
        ParamsBuilder builder = createParams(kind, 1).put("element", element);
        logger.reportEvent("searchlib_overlay_element_click", builder);
    }

}
