/*
 * Sets the analytics reporter on a base viewer fragment by writing its field directly; the generic
 * bounds only carry the fragment's item, list and presenter types through to that field.
 */
package ru.yandex.blackwolf.gallery.ui.viewer.base;

import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.ui.BaseItemList;
import ru.yandex.blackwolf.viewer.data.Viewable;

public final class BaseViewerFragmentMembersInjector<T extends Viewable, A extends BaseItemList<T>, P extends BaseViewerPresenter<T, A>> {
    public static <T extends Viewable, A extends BaseItemList<T>, P extends BaseViewerPresenter<T, A>> void injectStatsReporter(BaseViewerFragment<T, A, P> baseViewerFragment, AnalyticsAgent statsReporter) {
        baseViewerFragment.analyticsAgent = statsReporter;
    }
}
