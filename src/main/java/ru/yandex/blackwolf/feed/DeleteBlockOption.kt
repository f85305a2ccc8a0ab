/*
 * Menu option that starts a DeleteFeedBlockAction for the stored block id on the option's
 * fragment, passing the analytics data along.
 */
package ru.yandex.blackwolf.feed

import ru.yandex.blackwolf.commonactions.DeleteFeedBlockAction
import ru.yandex.blackwolf.ui.MenuOptions

class DeleteBlockOption(optionView: MenuOptions.OptionTarget) : MenuOptions.OptionItem(optionView) {

    private var blockId: Long? = null
    private var analyticsData: BlockAnalyticsData? = null

    override fun onInvoke() {
        val targetFragmentName = fragment
        // setBlockId must have been given a non-null id first, or the !! throws a
        // NullPointerException.
        DeleteFeedBlockAction(targetFragmentName, blockId!!, analyticsData, 1, false, true)
                .start()
    }

    fun setBlockId(blockId: Long?) {
        this.blockId = blockId
    }

    fun setAnalyticsData(analyticsData: BlockAnalyticsData?) {
        this.analyticsData = analyticsData
    }
}
