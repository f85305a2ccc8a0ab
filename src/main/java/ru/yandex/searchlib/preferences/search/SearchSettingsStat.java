/*
 * Reports changes to the search settings as analytics events. Each change is logged as
 * "searchlib_search_settings_changed", with the kind given to the constructor, the name of the
 * setting that changed and its new value.
 */
package ru.yandex.searchlib.preferences.search;

import ru.yandex.searchlib.stat.MetricaLogger;
import ru.yandex.searchlib.stat.ParamsBuilder;

public class SearchSettingsStat {

    private final MetricaLogger logger;
    private final String kind;

    public SearchSettingsStat(final MetricaLogger logger, final String kind) {
        this.logger = logger;
        this.kind = kind;
    }

    private void logChange(final String what, final boolean value) {
        // The parameter builder is sized for exactly the three keys added below.
        final ParamsBuilder paramsBuilder = logger.newParams(3)
                .put("kind", kind)
                .put("changed", what)
                .put("value", value);
        logger.reportEvent("searchlib_search_settings_changed", paramsBuilder);
    }

    public void logAppsSearchChanged(final boolean value) {
        logChange("apps_search", value);
    }

    public void logSaveHistoryChanged(final boolean value) {
        logChange("save_history", value);
    }
}
