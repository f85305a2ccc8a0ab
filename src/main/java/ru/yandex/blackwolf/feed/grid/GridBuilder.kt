/*
 * Packs a photo sequence into one grid by dynamic programming over predefined grids. Each prefix
 * of the photos keeps its best-scoring PathNode chain, which is extended by any configured grid
 * whose aspect pattern matches the next run of up to eleven photos. The winning chain is then
 * stacked into a single Grid.
 */
package ru.yandex.blackwolf.feed.grid

import java.util.LinkedList
import java.util.Random

class GridBuilder(
    private val config: GridConfig
) {
    companion object {
        // how many preceding photos a single grid may reach back over
        private val PACK_LEVELS = 10

        // photo counts up to this weigh cell-size variety more heavily
        private val SHORT_LINE_LENGTH = 6
    }

    fun buildGrid(photos: List<PhotoInfo>): Grid {
        val photosCount = photos.size
        val shouldUseSmallGrids = photosCount <= SHORT_LINE_LENGTH
        // Seeded with the photo count, so the shuffle order, and with it which of several
        // equal-scoring grids wins, repeats for lists of the same length.
        val random = Random(photosCount.toLong())
        val grids: MutableList<PathNode> = mutableListOf()
        grids.add(PathNode(0.0, Grid(listOf()), null))
        // Joins the per-photo letters, so "s", "h" and "v" give "shv"; reduce needs at least one
        // photo, which FeedLayoutPresenter ensures.
        val aspectTypes = photos.map(PhotoInfo::aspectType).reduce { a, b -> a + b }
        for (i in photos.indices) {
            // the first candidate ending at photo i appends its node, later ones replace it when they score higher
            var isFirst = true
            // grids[j] is the best path over the first j photos; for i 2 in that example, the
            // patterns "shv", "hv" and "v" are tried.
            for (j in Math.max(0, i - PACK_LEVELS)..i) {
                val pattern = aspectTypes.substring(j, i + 1)
                val matchingGrids = config.getGridsFor(pattern)
                matchingGrids.shuffled(random).forEach { matchingGrid ->
                    val prevNode = grids[j]
                    val gridCost = config.gridCost(prevNode, matchingGrid, i + 1 - j, shouldUseSmallGrids)
                    val score = prevNode.score + gridCost
                    if (isFirst) {
                        grids.add(PathNode(score, matchingGrid, prevNode))
                    } else if (score > grids[i + 1].score) {
                        grids[i + 1] = PathNode(score, matchingGrid, prevNode)
                    }
                    isFirst = false
                }
            }
        }
        return backtrack(grids[photosCount])
    }

    private fun backtrack(node: PathNode): Grid {
        var current: PathNode? = node
        val grids = LinkedList<Grid>()

        // The root node has cumulativeSize 0, which ends the walk; prepending keeps the grids in
        // photo order.
        while (current != null && current.cumulativeSize > 0) {
            grids.add(0, current.lastGrid)
            current = current.prev
        }
        return concatGrids(grids)
    }

    private fun concatGrids(grids: List<Grid>): Grid {
        val positions = mutableListOf<Rectangle>()
        var totalWidth = 0
        for (grid in grids) {
            // Each grid's rectangles are shifted by offsetTop by the summed width of the grids
            // before it.
            positions.addAll(grid.positions.map { it.offsetTop(totalWidth) })
            totalWidth += grid.width
        }
        return Grid(positions)
    }
}
