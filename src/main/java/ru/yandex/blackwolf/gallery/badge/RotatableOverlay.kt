package ru.yandex.blackwolf.gallery.badge

/**
 * An overlay window view that the orientation listener moves and turns.
 */
interface RotatableOverlay {

    val params: OverlayParams

    fun getRotation(): Float

    fun rotateAnimated(value: Float)

    fun setScale(value: Float)

    fun setPosition(x: Int, y: Int)

    class OverlayParams(val x: Int, val y: Int, val width: Int, val height: Int)
}
