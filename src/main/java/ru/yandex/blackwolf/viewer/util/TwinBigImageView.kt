/*
 * Stacks two BigImageViewExt children in a FrameLayout, with firstView on top, and sends every
 * touch to just one of them. The container intercepts all touch events and forwards them to
 * visibleView. showSecondView removes firstView and redirects touches to secondView.
 * activateSecondView separately changes which child's ssiv the ssiv property returns. If
 * secondView becomes visible partway through a gesture, its first event is usually not a down. So
 * synthetic down and pointer-down events are sent first, letting it start a gesture of its own.
 */
package ru.yandex.blackwolf.viewer.util

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import ru.yandex.blackwolf.AppLog

class TwinBigImageView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    val firstView = BigImageViewExt(context).apply {
        // The listener only logs and returns false, so the ssiv still handles the event itself.
        ssiv.setOnTouchListener { _, action ->
            AppLog.verbose("bivsv", "ssiv1 action = $action")
            false
        }
    }
    val secondView = BigImageViewExt(context).apply {
        ssiv.setOnTouchListener { _, action ->
            AppLog.verbose("bivsv", "ssiv2 action = $action")
            false
        }
    }

    init {
        //firstView is added last, so it lies above secondView
        addView(secondView)
        addView(firstView)
    }

    var activeView = firstView
        private set

    private var visibleView = firstView

    val ssiv: SubsamplingScaleImageView get() = activeView.ssiv

    /**
     * The caller edits a copy, and the original event is left untouched. The copy is recycled in
     * finally, so it goes back to the pool even if dispatch throws.
     */
    private fun BigImageViewExt.dispatchCopy(event: MotionEvent, action: (MotionEvent) -> Unit) {
        val copyEvent = MotionEvent.obtain(event)
        action(copyEvent)
        try {
            dispatchTouchEvent(copyEvent)
        } finally {
            copyEvent.recycle()
        }
    }

    private fun MotionEvent.triggerTouch() {
        //Simulate first down event
        secondView.dispatchCopy(this) { copyEvent ->
            copyEvent.action = MotionEvent.ACTION_DOWN
        }
        //Simulate pointer down events coming from finger 1 to n - 1
        for (i in 1 until pointerCount) {
            // The pointer index goes in the high bits of the action. With 3 pointers this sends
            // one ACTION_DOWN, then ACTION_POINTER_DOWN for index 1 and index 2, each copy
            // carrying every pointer.
            secondView.dispatchCopy(this) { copyEvent ->
                copyEvent.action = (i shl MotionEvent.ACTION_POINTER_INDEX_SHIFT) or MotionEvent.ACTION_POINTER_DOWN
            }
        }
    }

    /**
     * This flag is only ever set to true, so the synthetic start happens at most once, on the
     * first event after secondView becomes visible.
     */
    private var gestureStarted = false

    fun showSecondView() {
        removeView(firstView)
        visibleView = secondView
    }

    fun activateSecondView() {
        activeView = secondView
    }

    /**
     * Taking every event means the children get touches only through the dispatch in onTouchEvent.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = true

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!gestureStarted && visibleView == secondView) {
            gestureStarted = true
            // An event that is already ACTION_DOWN skips the synthesis and is dispatched below as
            // usual.
            if (event.actionMasked != MotionEvent.ACTION_DOWN) {
                //first event is not a finger down event, so simulate the down events
                event.triggerTouch()
                //the current event itself is not dispatched
                return true
            }
        }

        visibleView.dispatchTouchEvent(event)

        // Returning true keeps the rest of the gesture coming to this container.
        return true
    }
}
