/*
 * Runs every injected AnalyticsReporter against the same AnalyticsAgent; the request passed to
 * execute carries no data and is not read.
 */
package ru.yandex.blackwolf.analytics;

import java.util.Set;

import javax.inject.Inject;

import ru.yandex.blackwolf.service.Command;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public class SendStartAnalyticsHandler implements Command<SendStartAnalyticsCommandRequest> {
    private final Set<AnalyticsReporter> reporters;
    private final AnalyticsAgent stats;

    @Inject
    SendStartAnalyticsHandler(AnalyticsAgent stats, Set<AnalyticsReporter> reporters) {
        this.stats = stats;
        this.reporters = reporters;
    }

    @Override
    public void execute(SendStartAnalyticsCommandRequest commandRequest) {
        // Order follows the set's iteration. An exception from one reporter stops the remaining
        // ones, and an empty set reports nothing.
        for (AnalyticsReporter reporter : this.reporters) {
            reporter.report(this.stats);
        }
    }
}
