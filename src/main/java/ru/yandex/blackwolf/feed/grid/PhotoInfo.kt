/*
 * Maps an aspect ratio to a type letter; the branches are checked in order, so 1.1 gives "s" and
 * 2.0 gives "h".
 */
package ru.yandex.blackwolf.feed.grid

data class PhotoInfo(
    val aspect: Double
) {
    val aspectType: String
        get() = when {
            aspect in 0.9..1.1 -> "s"
            aspect in 1.1..2.0 -> "h"
            aspect > 2 -> "-"
            else -> "v"
        }

    companion object
}
