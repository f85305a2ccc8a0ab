/*
 * Options dialog for a feed cover block, driven entirely by two Parcelables stored in the fragment
 * arguments. newInstance puts BlockAttrs and BlockAnalyticsData under fixed keys, and
 * createOptionsMenu later reads both back with non-null assertions, so a fragment created without
 * them fails as soon as its menu is built. The share and hide options each receive the block id
 * and analytics data before they are added. setupContent injects dependencies from the feed
 * component.
 */
package ru.yandex.blackwolf.feed

import android.os.Bundle

import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.ui.MenuOptions
import ru.yandex.blackwolf.ui.SelectItemAction
import ru.yandex.blackwolf.viewer.ui.dialog.DialogOptionView
import ru.yandex.blackwolf.viewer.ui.dialog.OptionsDialogFragment

class FeedCoverBlockOptionsDialogFragment : OptionsDialogFragment() {

    override fun getMenuRes(): Int {
        return R.menu.menu_feed_cover_block
    }

    override fun createOtherVariant(): FeedCoverBlockOptionsDialogFragment {
        // The new fragment is given this fragment's current arguments Bundle, so both carry the
        // same block attributes and analytics data.
        return createFragment(requireArguments())
    }

    override fun createOptionsMenu(): MenuOptions {
        // Items are added in this order: cover, edit, switch to edit, share, hide.
        return MenuOptions(this, getMenuRes()).apply {
            addItem(BlockCoverMenuItem())
            addItem(BlockEditMenuItem())
            addItem(SelectItemAction(DialogOptionView(R.id.switch_to_edit)))

            // Both reads assert non-null. Arguments built by newInstance always contain both keys.
            val blockAttrs = requireArguments().getParcelable<BlockAttrs>(ARG_BLOCK_ATTRS)!!
            val blockAnalyticsData = requireArguments().getParcelable<BlockAnalyticsData>(ARG_BLOCK_ANALYTICS_DATA)!!

            val shareActionOption = BlockActionOption(DialogOptionView(R.id.share_block_album_action))
            shareActionOption.setBlockId(blockAttrs.blockId)
            shareActionOption.setAnalyticsData(blockAnalyticsData)
            addItem(shareActionOption)

            // The hide option is a DeleteBlockOption and is configured the same way as share:
            // block id first, then analytics data.
            val hideActionOption = DeleteBlockOption(DialogOptionView(R.id.action_hide_block))
            hideActionOption.setBlockId(blockAttrs.blockId)
            hideActionOption.setAnalyticsData(blockAnalyticsData)
            addItem(hideActionOption)
        }
    }

    override fun setupContent() {
        FeedComponentProvider.INSTANCE.getFromFragment(this).inject(this)
    }

    companion object {
        private const val ARG_BLOCK_ATTRS = "arg_block_attrs"
        private const val ARG_BLOCK_ANALYTICS_DATA = "arg_block_analytics_data"

        private fun createFragment(arguments: Bundle): FeedCoverBlockOptionsDialogFragment {
            val fragment = FeedCoverBlockOptionsDialogFragment()
            fragment.arguments = arguments
            return fragment
        }

        fun newInstance(blockAttrs: BlockAttrs, blockAnalyticsData: BlockAnalyticsData): FeedCoverBlockOptionsDialogFragment {
            val arguments = Bundle()
            arguments.putParcelable(ARG_BLOCK_ATTRS, blockAttrs)
            arguments.putParcelable(ARG_BLOCK_ANALYTICS_DATA, blockAnalyticsData)
            return createFragment(arguments)
        }
    }
}
