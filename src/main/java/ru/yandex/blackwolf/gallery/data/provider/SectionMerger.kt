/*
 * Shrinks a list of section headers, each with a time range and an item count, into fewer headers.
 * mergeSections sorts each header into big, medium or small by count and by contact with
 * keepUnmergedInInterval. It emits big headers alone, holds a medium one as the current header and
 * collects runs of small ones in pending. When a non-small header arrives or the input ends,
 * flushPending packs the run into rows through groupRows and may fold a lone small row into a
 * neighbouring medium header.
 */
package ru.yandex.blackwolf.gallery.data.provider

import kotlin.math.min
import ru.yandex.blackwolf.gallery.data.database.AlbumItemRef

class SectionMerger(
    params: SectionsMergeParams
) {

    private val maxLineHeight = params.maxLineHeight
    /**
     * Roughly a third of maxLineHeight, capped at 4: 9 gives 3, 12 gives 4 because the float
     * product lands just above 4, and 30 gives 4 through the cap.
     */
    private val smallSectionLimit = min((maxLineHeight * 0.33333334f).toInt(), 4)
    private val mediumSectionLimit = smallSectionLimit + 1
    private val keepUnmergedInInterval = params.keepUnmergedInInterval

    /**
     * Returns the headers to emit and the header to hold next; a null second value means the
     * incoming header was folded into the emitted row or there was none.
     */
    private fun flushPending(
        header: AlbumItemRef?,
        pending: List<AlbumItemRef>,
        newHeader: AlbumItemRef?
    ): Pair<List<AlbumItemRef>, AlbumItemRef?> {
        val group = groupRows(pending)

        // check maybe current group along with next / previous headers can form a row with height <= smallSectionLimit.
        // if so then we just can merge it with this row.
        if (group.size == 1 && group.last().count <= smallSectionLimit) {
            return if (header != null) {
                listOf(mergeHeaders(header, group.last())) to newHeader
            } else if (newHeader != null) {
                listOf(mergeHeaders(group.last(), newHeader)) to null
            } else {
                listOf(group.last()) to null
            }
        } else {
            return if (header != null) {
                listOf(header) + group to newHeader
            } else {
                group to newHeader
            }
        }
    }

    /**
     * The result runs from second.startTime to first.endTime and adds the counts, so it covers
     * both inputs only when first is the later one.
     */
    private fun mergeHeaders(first: AlbumItemRef, second: AlbumItemRef) = AlbumItemRef(
        second.startTime,
        first.endTime,
        first.count + second.count
    )

    /**
     * Groups [headers] into rows no higher than [maxLineHeight]
     * and merges the headers of each row into one.
     */
    private fun groupRows(headers: List<AlbumItemRef>): List<AlbumItemRef> {
        val itemsRowsBinding = ArrayList<Int>()
        val rowsHeights = ArrayList<Int>()

        // Greedy packing: a header joins the last row while the sum stays within maxLineHeight,
        // otherwise it opens a new row; itemsRowsBinding records the 1-based row of each header.
        headers.forEachIndexed { _, header ->
            if (rowsHeights.isNotEmpty() && rowsHeights.last() + header.count <= maxLineHeight) {
                rowsHeights[rowsHeights.lastIndex] = rowsHeights.last() + header.count
            } else {
                rowsHeights.add(header.count)
            }
            itemsRowsBinding.add(rowsHeights.size)
        }

        // A small last row takes headers from the end until their summed count exceeds
        // smallSectionLimit, so that row may exceed maxLineHeight. With maxLineHeight 9 (limit 3),
        // counts 5, 3, 2 pack as [5,3] and [2]; walking back, 2+3=5>3, so the result is two
        // headers of 5 each.
        if (rowsHeights.size > 1 && rowsHeights.last() <= smallSectionLimit) {
            var accumulated = 0
            for (i in itemsRowsBinding.indices.reversed()) {
                accumulated += headers[i].count
                itemsRowsBinding[i] = itemsRowsBinding.last()
                if (accumulated > smallSectionLimit) {
                    break
                }
            }
        }

        // chunk headers to groups
        return headers
            .asSequence()
            .withIndex()
            .map { (index, header) -> itemsRowsBinding[index] to header }
            .groupBy({ (groupIndex, _) -> groupIndex }, { (_, header) -> header })
            .map { (_, sectionsToMerge) ->
                sectionsToMerge.reduce { first, second -> mergeHeaders(first, second) }
            }
    }

    fun mergeSections(
        headers: List<AlbumItemRef>
    ): List<AlbumItemRef> {

        val mergedHeaders = ArrayList<AlbumItemRef>()

        val pending: ArrayList<AlbumItemRef> = ArrayList()
        var header: AlbumItemRef? = null

        sectionsLoop@ for (item in headers) {
            // Both bounds are inclusive, so a header that touches the interval at a single instant
            // counts as big and is never merged.
            val intersectsWithIgnoredInterval = item.endTime >= keepUnmergedInInterval.start
                    && item.startTime <= keepUnmergedInInterval.end
            // Counts are integers, so outside the interval a header is medium only when its count
            // is exactly smallSectionLimit + 1.
            val isSmallSection = !intersectsWithIgnoredInterval && item.count <= smallSectionLimit
            val isBigSection = intersectsWithIgnoredInterval || item.count > mediumSectionLimit
            val isMediumSection = !isSmallSection && !isBigSection

            // A non-small header closes the run of small ones. A medium one is offered to
            // flushPending for folding, and a big one is added after the flushed rows.
            if (!isSmallSection && pending.isNotEmpty()) {
                val (group, newHeader) = flushPending(
                    header = header,
                    pending = pending,
                    newHeader = if (isMediumSection) item else null
                )
                mergedHeaders.addAll(group)
                header = newHeader
                if (isBigSection) {
                    mergedHeaders.add(item)
                }
                pending.clear()
                continue@sectionsLoop
            }

            when {
                isBigSection -> {
                    if (header != null) {
                        mergedHeaders.add(header)
                    }
                    mergedHeaders.add(item)
                    header = null
                }

                isMediumSection -> {
                    if (header != null) {
                        mergedHeaders.add(header)
                    }
                    header = item
                }

                else -> pending.add(item)
            }
        }
        // With pending empty, groupRows returns nothing and flushPending just emits the held
        // header.
        if (header != null || pending.isNotEmpty()) {
            mergedHeaders.addAll(
                flushPending(
                    header = header,
                    pending = pending,
                    newHeader = null
                ).first
            )
        }
        return mergedHeaders
    }
}
