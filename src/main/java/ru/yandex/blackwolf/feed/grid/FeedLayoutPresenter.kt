/*
 * Computes absolute pixel bounds for every item of a feed block so that an AbsoluteLayoutManager
 * can place them. prepareLayout collects the block's photos, has GridBuilder pack them, and then
 * appends header, grid-cell and footer attributes in ascending index order. It does nothing unless
 * blockProvider and spec are both set, and paddingStart, containerWidth and spacing must be
 * assigned before it runs. The layout manager then reads the stored attributes by position or by
 * rectangle.
 */
package ru.yandex.blackwolf.feed.grid

import android.graphics.Rect
import javax.inject.Inject
import net.ypresto.recyclerview.absolutelayoutmanager.AbsoluteLayoutManager
import ru.yandex.blackwolf.feed.ContentBlockData
import ru.yandex.blackwolf.feed.ListLayoutSource
import ru.yandex.blackwolf.feed.getFooterHeight

class FeedLayoutPresenter @Inject constructor(private val config: GridConfig) : AbsoluteLayoutManager.LayoutProvider() {
    var blockProvider: ContentBlockData? = null
    var spec: ListLayoutSource? = null
    var paddingStart: Int = 0
    /**
     * Compared against content plus footer height to decide whether the footers are pinned to its
     * end; it is also the edge from which reversed footer tops are measured.
     */
    var containerWidth: Int = 0
    /**
     * Gap subtracted from the right and bottom of grid cells that do not touch the grid's last
     * column or row.
     */
    var spacing: Int = 0
    /**
     * Kept in index order, because getLayoutAttributeForItemAtPosition reads an entry directly by its index.
     */
    private var mLayoutAttributes: ArrayList<AbsoluteLayoutManager.LayoutProvider.LayoutAttribute> = ArrayList()

    override fun getLayoutAttributeForItemAtPosition(position: Int): AbsoluteLayoutManager.LayoutProvider.LayoutAttribute {
        return mLayoutAttributes[position]
    }

    override fun getLayoutAttributesInRect(rect: Rect): List<AbsoluteLayoutManager.LayoutProvider.LayoutAttribute> {
        val result = ArrayList<AbsoluteLayoutManager.LayoutProvider.LayoutAttribute>()
        for (attribute in mLayoutAttributes) {
            if (attribute.intersects(rect)) {
                result.add(attribute)
            }
        }
        return result
    }

    private fun buildGrid(photos: List<PhotoInfo>): Grid? {
        return if (photos.isEmpty()) {
            null
        } else {
            GridBuilder(config).buildGrid(photos)
        }
    }

    private fun addFullWidthItem(index: Int, height: Int) {
        addItemAt(0, height, index, true)
    }

    private fun addItem(index: Int, height: Int, top: Int) {
        addItemAt(top, height, index, false)
    }

    /**
     * With reverse, the top is measured back from containerWidth: height 30, offset 20 and
     * containerWidth 800 give top 750, so the item ends offset pixels before containerWidth.
     */
    private fun addItemOffset(index: Int, height: Int, offset: Int, reverse: Boolean, fullWidth: Boolean) {
        addItemAt(if (reverse) containerWidth - height - offset else offset, height, index, fullWidth)
    }

    private fun addItemAt(top: Int, height: Int, index: Int, fullWidth: Boolean) {
        // Full-width items run from paddingStart to availableWidth; others span 0 to the layout width.
        val left = if (fullWidth) paddingStart else 0
        val right = if (fullWidth) availableWidth else layoutManager.width
        val bounds = Rect(left, top, right, height + top)
        val attrs = AbsoluteLayoutManager.LayoutProvider.LayoutAttribute(index, bounds)
        mLayoutAttributes.add(attrs)
    }

    /**
     * Rows are pinned to the far end while indexes ascend, so the footer keeps
     * consecutive indexes starting at index.
     */
    private fun layoutLineReversed(index: Int, listSpec: ListLayoutSource, spanSizes: IntArray) {
        var index = index
        var lastMargin = spanSizes.take(listSpec.footerCount).sum()
        // Trace with sizes [30, 20] and containerWidth 800: lastMargin goes 50, then 20 (top 750),
        // then 0 (top 780); only the last item is not full width.
        for (k in 0 until listSpec.footerCount) {
            val size = spanSizes[k]
            lastMargin -= size
            addItemOffset(index++, size, lastMargin, true, k != listSpec.footerCount - 1)
        }
    }

    private fun layoutLine(index: Int, listSpec: ListLayoutSource, spanSizes: IntArray, startOffset: Int) {
        var lastMargin = startOffset
        var index = index
        // Stacks the footer items downward from startOffset; as in the reversed case, only the
        // last item spans 0 to the layout width.
        for (k in 0 until listSpec.footerCount) {
            val size = spanSizes.get(k)
            addItemOffset(index++, size, lastMargin, false, k != listSpec.footerCount - 1)
            lastMargin += size
        }
    }

    override fun prepareLayout() {
        blockProvider?.let { block ->
            spec?.let { spec ->
                val photos = collectPhotoInfos(block)
                val grid = buildGrid(photos)
                // Only an initial capacity; the list grows as headers, the separator and footers
                // are added.
                val itemCount = (grid?.positions?.size ?: 0) + 2
                val heights = spec.measureHeaderSize()
                mLayoutAttributes = ArrayList(itemCount)

                var nextIndex = 0
                var nextOffset = 0
                var lastSpanSize = 0
                // Every header is given top 0; nextOffset sums their heights, and lastSpanSize
                // keeps the last height, which becomes the vertical origin of the grid.
                for (k in 0 until spec.headerCount) {
                    lastSpanSize = heights.get(k)
                    addFullWidthItem(nextIndex++, lastSpanSize)
                    nextOffset += lastSpanSize
                }

                if (grid != null) {
                    // availableWidth already excludes paddingStart, so it is removed twice.
                    // Example: width 1080 and paddingStart 30 give 1020; with 4 columns, xUnit is
                    // 255 and yUnit 170.
                    val gridWidth = availableWidth - paddingStart
                    // Grid.width is the largest bottom (rows) and Grid.height is the largest right
                    // (columns).
                    val gridRows = grid.width
                    val gridCols = grid.height
                    val margin = spacing
                    val xUnit = gridWidth / gridCols
                    val yUnit = xUnit * 2 / 3
                    for (rect in grid.positions) {
                        val x = rect.left
                        val y = rect.top
                        val w = rect.width
                        val h = rect.height
                        // With spacing 8, a cell at x 1, y 0, w 2, h 1 in that 4-column grid keeps
                        // hMargin 8 because 1+2 is not 4, giving left 285 and right 787.
                        val hMargin = if (x + w == gridCols) 0 else margin
                        val vMargin = if (y + h == gridRows) 0 else margin

                        val left = x * xUnit + paddingStart
                        val top = y * yUnit + lastSpanSize

                        val bottom = top + h * yUnit - vMargin
                        val right = left + w * xUnit - hMargin
                        val bounds = Rect(left, top, right, bottom)
                        // Tracks the lowest cell bottom, so the footer can start below the grid.
                        nextOffset = Math.max(nextOffset, bottom)
                        mLayoutAttributes.add(AbsoluteLayoutManager.LayoutProvider.LayoutAttribute(nextIndex++, bounds))
                    }
                } else {
                    // With no photos, a header separator adds one item of item height.
                    if (spec.hasHeaderSeparator()) {
                        addItem(nextIndex++, spec.itemHeight, nextOffset)
                        nextOffset += spec.itemHeight
                    }
                }

                val footerSpans = spec.footerSizes
                val footerHeight = spec.getFooterHeight()
                // If the content and all footers fit within containerWidth, the footers are pinned
                // to its end; otherwise they follow the content directly at nextOffset.
                if (containerWidth >= nextOffset + footerHeight) {
                    layoutLineReversed(nextIndex, spec, footerSpans)
                } else {
                    layoutLine(nextIndex, spec, footerSpans, nextOffset)
                }
            }
        }
    }

    private fun collectPhotoInfos(block: ContentBlockData): List<PhotoInfo> {
        val photos = ArrayList<PhotoInfo>()
        val itemCount = block.dataCount
        for (i in 0 until itemCount) {
            val blockItem = block.getItem(i)
            // Missing items are skipped, so there can be fewer photos than dataCount.
            if (blockItem != null) {
                val item = blockItem.diskItem
                // aspectRatio is divided by 100, so 150 becomes 1.5, which PhotoInfo classifies as
                // "h".
                photos.add(PhotoInfo(item.aspectRatio / 100.0))
            }
        }
        return photos
    }

    override fun getScrollContentWidth(): Int {
        return layoutManager.width
    }

    /**
     * Largest bottom over all attributes; 0 when there are none.
     */
    override fun getScrollContentHeight(): Int {
        var maxHeight = 0
        for (attribute in mLayoutAttributes) {
            maxHeight = Math.max(maxHeight, attribute.bottom)
        }
        return maxHeight
    }

    private val availableWidth: Int
        get() = layoutManager.width - paddingStart
}
