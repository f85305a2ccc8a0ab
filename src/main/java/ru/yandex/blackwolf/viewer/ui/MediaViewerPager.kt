/*
 * A ViewPager that turns confirmed single taps into performClick, fades views in step with a
 * swipe-to-dismiss gesture, and reports a leftward drag on the last page. Every event passes
 * through dispatchTouchEvent to the gesture detector first; onInterceptTouchEvent then offers it
 * to the dismiss listener before the pager's own paging check. enableDismiss must run before
 * touches arrive while dismissEnabled is true, because dismissListener is lateinit.
 * IllegalArgumentException and ArrayIndexOutOfBoundsException from the base pager are caught and
 * the event is reported as not handled.
 */
package ru.yandex.blackwolf.viewer.ui

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.core.view.GestureDetectorCompat
import androidx.viewpager.widget.ViewPager
import ru.yandex.blackwolf.widget.SwipeDismissTouchListener

class MediaViewerPager: ViewPager, SwipeDismissTouchListener.SwipeCallback {

    private lateinit var gestureDetector: GestureDetectorCompat
    var dismissEnabled = true
    private lateinit var dismissListener: SwipeDismissTouchListener

    /**
     * Views faded by onSwipeProgress; when null, the parent is faded instead, so the parent must
     * be a View.
     */
    var backstageViews: List<View>? = null

    var onSwipeOutListener: OnSwipeOutListener? = null

    constructor(context: Context): super(context){
        initGestureDetector()
    }

    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        initGestureDetector()
    }

    private fun initGestureDetector(){
        val listener: GestureDetector.SimpleOnGestureListener = object: GestureDetector.SimpleOnGestureListener(){
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                performClick()
                return true
            }
        }

        gestureDetector = GestureDetectorCompat(context, listener)
    }

    fun enableDismiss(callback: SwipeDismissTouchListener.DismissListener, enabledCallback: SwipeDismissTouchListener.DismissChecker) {
        dismissListener = SwipeDismissTouchListener(this, callback, enabledCallback,
                this, 4)
            dismissListener.setThresholdDivisor(4)

        setOnTouchListener(dismissListener)
    }

    override fun shouldCollapse(): Boolean = false

    override fun onSwipeProgress(progress: Float) {

        val alphas = backstageViews ?: listOf(parent as View)

        for(view: View in alphas){
            // Worked values: progress 1 gives backstage alpha 1 and pager alpha 2; progress 0.75
            // gives backstage 0 and pager 1.5.
            view.alpha = (4) * progress - 3
            this.alpha = (2) * progress
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return try {
            // The detector sees each event before children do, so a tap is recognised wherever it
            // lands.
            gestureDetector.onTouchEvent(ev)
            super.dispatchTouchEvent(ev)
        }catch (e: IllegalArgumentException){
            false
        }catch (e: ArrayIndexOutOfBoundsException){
            false
        }
    }

    override fun onDetachedFromWindow() {
        setOnTouchListener(null)
        super.onDetachedFromWindow()
    }

    private var downX = 0F

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {

        when(ev.action){
            MotionEvent.ACTION_DOWN ->{
                downX = ev.x
            }

            MotionEvent.ACTION_MOVE ->{

//                здесь случай, когда ушли влево от последней фотки
                if(downX > ev.x){
                    // Throws if no adapter is set.
                    if(currentItem == adapter!!.count - 1) {
                        downX = 0F
                        onSwipeOutListener?.onSwipeOut()
                    }
                }

            }
        }

        try {

            // The dismiss listener gets the event first; if it claims it, the pager does not page.
            if(dismissEnabled) {
                if (dismissListener.onTouch(this, ev)){
                    return true
                }
            }

            if(super.onInterceptTouchEvent(ev)){
                return true
            }

        }catch (e: IllegalArgumentException){
            return false
        }catch (e: ArrayIndexOutOfBoundsException){
            return false
        }

        return false
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // The index is saved before super resizes and restored afterwards, so a size change keeps
        // the same page.
        val currentItem = currentItem

        super.onSizeChanged(w, h, oldw, oldh)

        // An unfinished fake drag is ended so the pager settles at its new size.
        if(isFakeDragging()){
            fakeDragBy(0F)
            endFakeDrag()
        }

        if(getCurrentItem() != currentItem){
            setCurrentItem(currentItem)
        }
    }

    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(l)
    }

    interface OnSwipeOutListener {
        fun onSwipeOut()
    }

}
