/*
 * Holds cell rectangles; width and height are the largest bottom and the largest right, or 0 when
 * there are none.
 */
package ru.yandex.blackwolf.feed.grid

class Grid(
    val positions: List<Rectangle>
) {
    val width = positions.map { it.bottom }.maxOrNull() ?: 0
    val height = positions.map { it.right }.maxOrNull() ?: 0
}
