/*
 * One step of a GridBuilder path; cumulativeSize sums the lastGrid widths along the chain.
 */
package ru.yandex.blackwolf.feed.grid

class PathNode(
    val score: Double,
    val lastGrid: Grid,
    val prev: PathNode?
) {
    val cumulativeSize: Int

    init {
        this.cumulativeSize = (prev?.cumulativeSize ?: 0) + lastGrid.width
    }
}
