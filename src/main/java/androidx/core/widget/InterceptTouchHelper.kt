package androidx.core.widget

import android.view.MotionEvent

/**
 * Decides whether a scrolling container may take a gesture from its children: the container
 * intercepts only when its helper allows the event.
 */
interface InterceptTouchHelper {
    fun shouldIntercept(ev: MotionEvent): Boolean
}

/**
 * Allows a gesture that moves more along the container's own axis than across it, so a vertical
 * container leaves sideways swipes to a horizontal list inside it, and the other way round.
 */
open class AxisInterceptHelper(private val vertical: Boolean) : InterceptTouchHelper {
    private var downX = 0f
    private var downY = 0f

    override fun shouldIntercept(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            downX = ev.x
            downY = ev.y
            return true
        }
        val dx = Math.abs(ev.x - downX)
        val dy = Math.abs(ev.y - downY)
        return if (vertical) dy >= dx else dx >= dy
    }
}

/** For a vertically scrolling container. */
class VerticalInterceptHelper : AxisInterceptHelper(true)

/** For a horizontally scrolling list. */
class HorizontalInterceptHelper : AxisInterceptHelper(false)
