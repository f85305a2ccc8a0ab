/*
 * Exposes one DiskMediaAggregator as the adapter and picks which of its two child lists a page
 * action works on: ViewerScope actions get the disk-file selection state, and all other actions
 * get the media list.
 */
package ru.yandex.blackwolf.viewer.actions

import ru.yandex.blackwolf.ui.AdapterProvider
import ru.yandex.blackwolf.ui.BaseItemList
import ru.yandex.blackwolf.ui.OptionsMenuController.PageAction

class DiskAggregatorFactory(
    private val aggregator: DiskMediaAggregator
) : AdapterProvider<DiskMediaAggregator> {

    override fun getAdapter(): DiskMediaAggregator = aggregator

    override fun createAdapter(option: PageAction<*, *>): BaseItemList<*> {
        return if (option is ViewerScope) aggregator.selectionState
        else aggregator.listAggregator
    }
}
