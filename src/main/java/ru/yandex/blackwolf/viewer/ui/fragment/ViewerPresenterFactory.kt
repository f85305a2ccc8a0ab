/*
 * Builds a ViewerPresenter for a viewer controller, passing it the injected media information
 * loader and analytics agent.
 */
package ru.yandex.blackwolf.viewer.ui.fragment

import javax.inject.Inject
import ru.yandex.blackwolf.stats.AnalyticsAgent
import ru.yandex.blackwolf.ui.BaseItemList
import ru.yandex.blackwolf.viewer.data.MediaInfoLoader
import ru.yandex.blackwolf.viewer.data.Viewable
import ru.yandex.blackwolf.viewer.data.ViewerPageBase
import ru.yandex.blackwolf.viewer.ui.ViewerPresenter

class ViewerPresenterFactory @Inject constructor(private val mediaItemInformationProvider: MediaInfoLoader,
                                                 private val analyticsAgent: AnalyticsAgent) {

    /**
     * Each call makes a new presenter typed to the controller's item type D, sharing the same
     * loader and agent with the checked-items list.
     */
    fun <D : Viewable> createPresenter(controller: ViewerPageBase<D, *>,
                                       checkedItemsAggregator: BaseItemList<D>): ViewerPresenter<D> {
        return ViewerPresenter(mediaItemInformationProvider, analyticsAgent, controller, checkedItemsAggregator)
    }

}
