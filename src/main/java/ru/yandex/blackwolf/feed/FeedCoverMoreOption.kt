/*
 * Menu option that, when invoked, shows the cover block options dialog in the host fragment's
 * child fragment manager.
 */
package ru.yandex.blackwolf.feed

import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.ui.MenuOptions

class FeedCoverMoreOption: MenuOptions.OptionItem(MenuOptions.MenuItemOption(R.id.more_option)) {
    /**
     * Both lateinit fields must be set before onInvoke runs, or it throws.
     */
    lateinit var blockAttrs: BlockAttrs
    lateinit var blockAnalyticsData: BlockAnalyticsData

    override fun onInvoke() {
        FeedCoverBlockOptionsDialogFragment.newInstance(
                blockAttrs,
                blockAnalyticsData
        ).show(fragment.childFragmentManager, FeedCoverBlockOptionsDialogFragment::class.java.simpleName)
    }
}
