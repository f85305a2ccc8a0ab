package ru.yandex.blackwolf.gallery.badge

/**
 * Where the user last dragged the badge, and the display rotation it was placed under.
 */
data class MoveCoordinates(val x: Int, val y: Int, val rotation: Int)
