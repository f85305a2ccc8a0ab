/*
 * Static setters that fill four package-visible fields of a GenericListFragment: the event sink,
 * the analytics agent, the FAB extractor factory and the visibility tracker. Each setter is a
 * single assignment, and the setters can be called in any order.
 */
package ru.yandex.blackwolf.ui;

import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.view.tabs.TargetViewHelper;

public final class GenericListFragmentInjector<T extends CursorSections> {

    /**
     * Each setter declares its own T, so one static method serves fragments over any
     * CursorSections subtype.
     */
    public static <T extends CursorSections> void setEventBus(GenericListFragment<T> instance,
            EventSink eventBus) {
        instance.eventBus = eventBus;
    }

    public static <T extends CursorSections> void setStatsReporter(GenericListFragment<T> instance,
            AnalyticsAgent statsReporter) {
        instance.statsReporter = statsReporter;
    }

    public static <T extends CursorSections> void setFabExtractorFactory(GenericListFragment<T> instance,
            FabExtractorFactory fabExtractorFactory) {
        instance.fabExtractorFactory = fabExtractorFactory;
    }

    public static <T extends CursorSections> void setVisibilityTracker(GenericListFragment<T> instance,
            TargetViewHelper visibilityTracker) {
        instance.visibilityTracker = visibilityTracker;
    }
}
