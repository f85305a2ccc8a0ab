/*
 * Turns the bar's daily state into one metrica event with seven named parameters.
 */
package ru.yandex.searchlib.notification;

import ru.yandex.searchlib.stat.MetricaLogger;
import ru.yandex.searchlib.stat.ParamsBuilder;

/**
 * The daily report of how the bar is set up.
 */
public class BarDayUseStat {

    private final MetricaLogger logger;

    public BarDayUseStat(final MetricaLogger logger) {
        this.logger = logger;
    }

    void reportDayUse(final boolean barEnabled, final boolean barActive, final boolean weather,
                      final boolean traffic, final boolean rates, final boolean trend,
                      final String uuid) {
        // The 7 matches the seven puts below; the rates flag goes out under the "currency" key,
        // which is the informer name the reporter reads it from.
        final ParamsBuilder params = logger.newParams(7)
                .put("enabled", barEnabled)
                .put("active", barActive)
                .put("weather", weather)
                .put("traffic", traffic)
                .put("currency", rates)
                .put("trend", trend)
                .put("uuid", uuid);
        // Package-private, so only code in this package, such as BarDayUseReporter, can send the
        // event.
        logger.reportEvent("searchlib_bar_day_use", params);
    }
}
