/*
 * Inserts date header rows into the feed. For each pair of adjacent blocks it labels both dates
 * with DateLabelCreator and emits a DateLabelRow only when the labels differ, so a run of blocks
 * from one day gets a single header.
 */
package ru.yandex.blackwolf.feed.list.blocks.date

import com.google.auto.factory.AutoFactory
import ru.yandex.blackwolf.feed.list.BlockViewHolderFactory
import ru.yandex.blackwolf.feed.list.blocks.Block
import ru.yandex.blackwolf.feed.list.blocks.BlockPresentment
import ru.yandex.blackwolf.feed.list.blocks.BlockSeries
import ru.yandex.blackwolf.feed.list.blocks.PluginPresentment

@AutoFactory(implementing = [PluginPresentment.PluginPresentmentFactory::class])
internal class DateLabelBlock internal constructor(params: BlockPresentment.Params) : PluginPresentment(params) {

    private val dateLabelCreator = DateLabelCreator(context.resources)

    override fun createBlock(blockSeries: BlockSeries): DateLabelRow? =
        buildDateLabel(blockSeries)

    /**
     * With no previous block, prevDate is null, so any current block gets a header. Example:
     * Monday then Monday give equal labels and no row; Monday then Tuesday give a Tuesday row.
     * Equality is data-class equality on both date and text.
     */
    private fun buildDateLabel(blockSeries: BlockSeries): DateLabelRow? {
        val prevDate = blockSeries.prevBlock?.let { blockWithItems ->
            dateLabelCreator.createLabelForEpochMilli(
                blockWithItems.block.date
            )
        }
        val currDate = blockSeries.currBlock?.let { blockWithItems ->
            dateLabelCreator.createLabelForEpochMilli(
                blockWithItems.block.date
            )
        }

        return currDate
            ?.takeIf { currDate != prevDate }
            ?.let { DateLabelRow(currDate) }
    }

    internal class DateLabelRow(private val dateLabel: DateLabel) : PluginBlock<DateViewHolder>() {

        override fun getDescriptor(): BlockViewHolderFactory<DateViewHolder> = DateViewHolder.factory

        /**
         * Identity is the calendar day alone, while hasSameContent also compares the text, so a
         * row whose text changes from a weekday name to a formatted date counts as the same item
         * with new content.
         */
        override fun isSameItem(other: Block<*>): Boolean =
            other is DateLabelRow
                    && dateLabel.date == other.dateLabel.date

        fun bindLabel(viewHolder: DateViewHolder) {
            viewHolder.date = dateLabel.label
        }

        override fun unbindViewHolder(viewHolder: DateViewHolder) {
            bindLabel(viewHolder)
        }

        override fun hasSameContent(other: Block<*>): Boolean =
            other is DateLabelRow && dateLabel == other.dateLabel
    }
}
