/*
 * Draws a draggable scrollbar thumb over a RecyclerView and turns drags on it into position
 * changes. It is both an item decoration that paints the thumb in onDrawOver and an item touch
 * listener, and it registers itself on construction. A three-state machine held in scrollState
 * (hidden, shown, scrolling) drives a fade helper that slides the thumb in from the right edge,
 * and it reports drag starts and stops to the ScrollListener. Scroll callbacks recompute thumbY
 * from ScrollPositions, while drags map the finger's height on the track back into a position for
 * setPosition.
 */
package ru.yandex.blackwolf.gallery.ui.list

import android.content.Context
import android.graphics.Canvas
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.roundToInt
import ru.yandex.blackwolf.gallery.R
import ru.yandex.blackwolf.features.GreenBLToggle
import ru.yandex.blackwolf.utils.clamp

/**
 * Fast scroll helper.
 */
class FastScroller(
    context: Context,
    greenBLToggle: GreenBLToggle,
    private val recyclerView: RecyclerView,
    private val positions: ScrollPositions,
    private val listener: ScrollListener
) : RecyclerView.ItemDecoration(), RecyclerView.OnItemTouchListener {
    private val marginTop =
        context.resources.getDimensionPixelSize(R.dimen.fast_scroll_margin_top)
    /**
     * With the toggle enabled the track runs to the bottom of the view; otherwise a bottom margin
     * is left free.
     */
    private val marginBottom =
        if (greenBLToggle.enabled) 0 else context.resources.getDimensionPixelSize(R.dimen.fast_scroll_margin_bottom)
    private val barDrawable = context.resources.getDrawable(
        R.drawable.gallery_scrollbar
    )
    private val barHeight = barDrawable.intrinsicHeight
    private val barWidth = barDrawable.intrinsicWidth
    private val movementSlope =
        context.resources.getDimensionPixelSize(R.dimen.fast_scroll_movement_slope)
    /**
     * Largest number of track pixels allowed per position unit; above it the thumb stays hidden.
     */
    private val maxStep =
        context.resources.getDimensionPixelSize(R.dimen.fast_scroll_maximum_step)
    private val minBarHeight = barHeight
    /**
     * Animates between 0 and barWidth; onDrawOver subtracts the current value from the view width,
     * so 0 keeps the thumb off-screen and barWidth shows it fully.
     */
    private val fadeAnimator: FadeAnimationHelper = (object : FadeAnimationHelper(recyclerView, 0.0f, barWidth.toFloat()) {
        override fun onUpdate() {
            recyclerView.invalidate()
        }

        override fun onHidden() {
            setState(STATE_HIDDEN)
        }
    })

    private var scrollState = STATE_HIDDEN
    /**
     * Top of the thumb in view pixels, marginTop included; only shouldShowThumb writes it.
     */
    private var thumbY = 0
    private var lastTouchY = 0f
    /**
     * Finger offset below the thumb top when the drag began, so the thumb does not jump under the
     * finger.
     */
    private var touchOffsetY = 0f

    init {
        recyclerView.addItemDecoration(this)
        recyclerView.addOnItemTouchListener(this)
        recyclerView.isVerticalScrollBarEnabled = false
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                updateScrollBar(rv)
            }
        })
    }

    /**
     * Side effects depend on the transition. Entering scrolling pins the thumb visible and reports
     * a drag start, and leaving it lets the thumb auto-hide and reports a drag stop. Going hidden
     * from a non-scrolling state only invalidates so the thumb is erased, and any other request
     * re-arms the auto-hide.
     */
    private fun setState(state: Int) {
        if (state == STATE_SCROLLING && scrollState != STATE_SCROLLING) {
            fadeAnimator.keepShown()
            listener.onDragStarted()
        } else if (state != STATE_SCROLLING && scrollState == STATE_SCROLLING) {
            fadeAnimator.showAutoHide()
            listener.onDragStopped()
        } else if (state == STATE_HIDDEN) {
            if (scrollState != STATE_HIDDEN) {
                recyclerView.invalidate()
            }
        } else {
            fadeAnimator.showAutoHide()
        }
        scrollState = state
    }

    /**
     * Update the scrollbar's position and visibility.
     */
    private fun updateScrollBar(rv: RecyclerView) {
        // Runs in every case, so thumbY follows the list even during a drag, and the thumb is
        // forced hidden when it does not fit.
        val shown = shouldShowThumb(rv)
        if (rv.scrollState == RecyclerView.SCROLL_STATE_IDLE || scrollState == STATE_SCROLLING) {
            if (shown && scrollState == STATE_SCROLLING) {
                listener.onFastScrollStarted()
            }
        } else {
            // The list is moving without a thumb drag: show the thumb if it fits, and enable the
            // built-in scrollbar only when it does not.
            if (shown) {
                setState(STATE_SHOWN)
            }
            rv.isVerticalScrollBarEnabled = !shown
            listener.onFastScrollStopped()
        }
    }

    /**
     * Moves the scrollbar to follow the user's touch
     *
     * @param rv The recycler view to follow
     * @param y The current touch position
     */
    private fun moveThumb(rv: RecyclerView, y: Float) {
        // lastTouchY advances only on accepted moves, so slow drags build up until they pass
        // movementSlope.
        if (abs(y - lastTouchY) < movementSlope) {
            return
        }

        // Convert to adapter units.
        val range = positions.range
        // Example: marginTop 50, track 800, touchOffsetY 20 and y 450 give (450 - 20 - 50) / 800 =
        // 0.475; with range 200 that sets position 95.
        val toScroll = clamp((y - touchOffsetY - marginTop) / getTrackLength(rv), 0.0f, 1.0f)
        // thumbY is left unchanged here and follows when shouldShowThumb runs again, for example
        // from the scroll callback.
        positions.setPosition((toScroll * range).roundToInt())
        lastTouchY = y
    }

    private fun getTrackLength(rv: RecyclerView): Int {
        // Distance the thumb top can travel. It is negative on very short views, which
        // shouldShowThumb rejects.
        return rv.height - barHeight - marginTop - marginBottom
    }

    /**
     * Checks if the scrollbar should be visible or not.
     *
     * @param rv The current recyclerview
     * @return True if it should show, false otherwise.
     */
    private fun shouldShowThumb(rv: RecyclerView): Boolean {
        val height = getTrackLength(rv)
        val range = positions.range
        // Shows only if the track fits one thumb height and each unit moves the thumb at most
        // maxStep pixels; max(1, range) avoids dividing by zero. Example: track 800 with range 10
        // gives 80 px per unit.
        val pass = ((height >= minBarHeight) && (height / max(1, range) <= maxStep))
        if (pass) {
            // Example: position 50 of range 200 on an 800 track gives fraction 0.25, so thumbY is
            // 200 plus marginTop.
            val fraction = clamp(positions.getPosition() / range.toFloat(), 0.0f, 1.0f)
            thumbY = (height * fraction).toInt() + marginTop
        } else {
            // A failed check forces the hidden state, which also ends a drag in progress.
            setState(STATE_HIDDEN)
        }
        return pass
    }

    /**
     * Checks if we've hit the scrollbar and should start scrolling
     *
     * @param rv The recycler view to follow
     * @param event The UI event
     */
    private fun startDragIfHit(rv: RecyclerView, event: MotionEvent): Boolean {
        // Only touches in the rightmost barWidth pixels can start a drag; the vertical test is
        // inclusive at both ends.
        if (event.x < rv.width - barWidth) {
            return false
        }
        val top = thumbY
        val bottom = thumbY + barHeight
        val y = event.y.toInt()
        if (top <= y && bottom >= y) {
            lastTouchY = event.y
            touchOffsetY = event.y - thumbY
            setState(STATE_SCROLLING)
            return true
        }
        return false
    }

    fun showIfNeeded() {
        // Skipped during a drag, where switching to shown would end it.
        if (shouldShowThumb(recyclerView) && scrollState != STATE_SCROLLING) {
            setState(STATE_SHOWN)
        }
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        // ignore
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, me: MotionEvent): Boolean {
        if (scrollState == STATE_SHOWN) {
            // We're shown but not engaged, intercept if we need to start a drag
            // (STATE_SCROLLING).
            return me.action == MotionEvent.ACTION_DOWN && startDragIfHit(rv, me)
        } else if (me.action == MotionEvent.ACTION_UP && scrollState == STATE_SCROLLING) {
            // The finger was lifted while dragging: end the drag.
            setState(STATE_SHOWN)
            return false
        }
        // Returning true while scrolling sends the rest of the gesture to onTouchEvent instead of
        // the list's own scrolling.
        return scrollState == STATE_SCROLLING
    }

    override fun onTouchEvent(rv: RecyclerView, me: MotionEvent) {
        if (scrollState == STATE_HIDDEN) {
            return
        }
        if (me.action == MotionEvent.ACTION_DOWN) {
            startDragIfHit(rv, me)
        } else if (me.action == MotionEvent.ACTION_UP && scrollState == STATE_SCROLLING) {
            setState(STATE_SHOWN)
        } else if (me.action == MotionEvent.ACTION_MOVE && scrollState == STATE_SCROLLING) {
            moveThumb(rv, me.y)
        }
    }

    val isDragging: Boolean
        get() = (scrollState == STATE_SHOWN)

    override fun onDrawOver(canvas: Canvas, rv: RecyclerView, rvState: RecyclerView.State) {
        if (scrollState == STATE_HIDDEN) {
            return
        }
        // The thumb slides in from beyond the right edge as the fade value grows.
        val x = rv.width - fadeAnimator.currentValue
        canvas.translate(x, thumbY.toFloat())
        barDrawable.setBounds(0, 0, barWidth, barHeight)
        barDrawable.draw(canvas)
        canvas.translate(-x, -thumbY.toFloat())
    }

    /**
     * getPosition and setPosition use the same units as range, and the thumb maps 0 to range onto
     * the track.
     */
    interface ScrollPositions {
        val range: Int
        fun getPosition(): Int
        fun setPosition(position: Int)
    }

    /**
     * Drag events come from state transitions, and fast-scroll events come from the scroll
     * callback.
     */
    interface ScrollListener {
        // scroll events
        fun onDragStarted()
        fun onDragStopped()
        fun onFastScrollStarted()
        fun onFastScrollStopped()
    }

    companion object {
        private const val STATE_HIDDEN = 0
        private const val STATE_SHOWN = 1
        private const val STATE_SCROLLING = 2
    }
}
