/*
 * Renders a draggable floating badge that lives in its own WindowManager window, with a
 * ViewSwitcher of two preview images and a small disk icon. The window position is stored only in
 * windowParams x and y; touch handling rewrites them and pushes them to WindowManager while the
 * view is attached. Finger gestures become callbacks: onMoved during a drag, then onTap or
 * onPositionChanged on release. initialize must be called before touch or configuration events
 * arrive, because windowManager, callbacks and analyticsAgent are lateinit.
 */
package ru.yandex.blackwolf.gallery.badge

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Display
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ViewSwitcher
import ru.yandex.blackwolf.stats.AnalyticsAgent
import ru.yandex.blackwolf.util.getGlobalVisibleRect

class CameraBadgeView : FrameLayout, RotatableOverlay {

    /**
     * Built in every constructor before setup; TOP|LEFT gravity makes x and y offsets from the
     * screen's top-left corner.
     */
    private val windowParams: WindowManager.LayoutParams
    private lateinit var previewSwitcher: ViewSwitcher
    private lateinit var diskView: ImageView
    private lateinit var windowManager: WindowManager
    private lateinit var callbacks: BadgeCallbacks
    private lateinit var analyticsAgent: AnalyticsAgent
    private var windowStartX: Int = 0
    private var windowStartY: Int = 0
    private var downRawX: Float = 0.toFloat()
    private var downRawY: Float = 0.toFloat()
    private var downTime: Long = 0

    /**
     * Shifts the rect by the window position; for example a rect of (0,0,100,100) with the window
     * at (40,200) becomes (40,200,140,300).
     */
    val edgesRect: Rect
        get() {
            val result = getGlobalVisibleRect()
            result.offset(windowParams.x, windowParams.y)
            return result
        }

    /**
     * Width and height are the measured size, which stays 0 until the first layout pass.
     */
    override val params: RotatableOverlay.OverlayParams
        get() = RotatableOverlay.OverlayParams(windowParams.x,
                windowParams.y, width, height)

    val windowViewParams: WindowManager.LayoutParams
        get() = windowParams

    interface BadgeCallbacks {

        fun onPositionChanged(params: RotatableOverlay.OverlayParams)

        fun onMoved()

        fun onTap()

        fun onDisplayChanged(display: Display)
    }

    constructor(context: Context) : super(context) {
        windowParams = createWindowParams()
        setup(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        windowParams = createWindowParams()
        setup(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        windowParams = createWindowParams()
        setup(context)
    }

    private fun setup(context: Context) {
        // Two children let showNext alternate between them, so a new bitmap loads into the hidden
        // one.
        previewSwitcher = ViewSwitcher(context)
        previewSwitcher.addView(createPreviewView(context))
        previewSwitcher.addView(createPreviewView(context))
        addView(previewSwitcher)
        diskView = createDiskView(context)
        addView(diskView)
    }

    private fun createDiskView(context: Context): ImageView {
        val previewView = ImageView(context)
        val dimen = context.resources.getDimensionPixelSize(ResourceIds.Dimen.badge_disk_image_size)
        // A square of badge_disk_image_size anchored at the frame's bottom-right corner, drawn
        // over the preview.
        val params = LayoutParams(dimen, dimen, Gravity.BOTTOM or Gravity.RIGHT)
        previewView.layoutParams = params
        previewView.setImageResource(ResourceIds.Drawable2.small_round_disk)
        return previewView
    }

    private fun createPreviewView(context: Context): ImageView {
        val previewView = ImageView(context)
        val imageDimen = context.resources.getDimensionPixelSize(ResourceIds.Dimen.badge_preview_size)
        val rightMargin = context.resources.getDimensionPixelSize(ResourceIds.Dimen.badge_preview_rigth_margin)
        val params = ViewGroup.MarginLayoutParams(imageDimen, imageDimen)
        // The margin widens the switcher past the preview, so the bottom-right disk icon sits that
        // far right of the preview.
        params.rightMargin = rightMargin
        previewView.layoutParams = params
        previewView.setImageResource(ResourceIds.Drawable2.badge_border)
        return previewView
    }

    override fun rotateAnimated(value: Float) {
        // Turns the view to value degrees over 450 ms.
        animateRotation(value, 450)
    }

    override fun setScale(value: Float) {
        // Applies value as a rotation with zero duration, so it takes effect at once.
        animateRotation(value, 0)
    }

    override fun setPosition(x: Int, y: Int) {
        windowParams.x = x
        windowParams.y = y
        updateWindowLayout()
    }

    private fun updateWindowLayout() {
        // Only an attached view has a window token; before that, the new x and y just stay in
        // windowParams.
        if (windowToken != null) {
            windowManager.updateViewLayout(this, windowParams)
        }
    }

    fun showPreview(bitmap: Bitmap) {
        // nextView is the hidden child; filling it before showNext swaps the image in one step,
        // and visibility is restored after onDetachedFromWindow hid it.
        val previewImage = previewSwitcher.nextView as ImageView
        previewImage.setImageBitmap(bitmap)
        previewSwitcher.showNext()
        setPreviewVisibility(View.VISIBLE)
    }

    private fun setPreviewVisibility(visibility: Int) {
        previewSwitcher.visibility = visibility
        diskView.visibility = visibility
    }

    fun initialize(callbacks: BadgeCallbacks, windowManager: WindowManager, analyticsAgent: AnalyticsAgent) {
        this.windowManager = windowManager
        this.callbacks = callbacks
        this.analyticsAgent = analyticsAgent
    }

    private fun createWindowParams(): WindowManager.LayoutParams {
        val params = OverlayWindowUtils.createLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.TOP or Gravity.LEFT
        return params
    }

    private fun animateRotation(value: Float, duration: Long) {
        val viewPropertyAnimator = animate()
        viewPropertyAnimator.duration = duration
        viewPropertyAnimator.rotation(value)
        viewPropertyAnimator.start()
    }

    /**
     * Always returning true keeps the move and up events of a gesture coming to this view after
     * the down.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> handleTouchDown(ev)
            MotionEvent.ACTION_UP -> handleTouchUp()
            MotionEvent.ACTION_MOVE -> handleTouchMove(ev)
        }
        super.onTouchEvent(ev)
        return true
    }

    /**
     * Raw screen coordinates are used because the window itself moves, so view-relative
     * coordinates would shift during the drag.
     */
    private fun handleTouchDown(ev: MotionEvent) {
        windowStartX = windowParams.x
        windowStartY = windowParams.y
        downRawX = ev.rawX
        downRawY = ev.rawY
        downTime = System.currentTimeMillis()
        analyticsAgent.reportEvent("badge_badge_view_on_down_motion_event")
    }

    private fun handleTouchMove(ev: MotionEvent) {
        // toInt truncates toward zero: a down at rawX 100.0 and a move to 130.7 gives 30, moving a
        // window that started at x 50 to 80.
        val deltaX = (ev.rawX - downRawX).toInt()
        val deltaY = (ev.rawY - downRawY).toInt()

        // Measured from the down-time origin rather than step by step, so truncation never piles
        // up across moves.
        windowParams.x = windowStartX + deltaX
        windowParams.y = windowStartY + deltaY
        callbacks.onMoved()
        updateWindowLayout()
    }

    private fun handleTouchUp() {
        // Only time decides: a release 150 ms after the down counts as a tap even if the finger
        // dragged; at 200 ms or more the final position is reported.
        if (System.currentTimeMillis() - downTime < 200) {
            callbacks.onTap()
        } else {
            callbacks.onPositionChanged(params)
        }
        analyticsAgent.reportEvent("badge_badge_view_on_up_motion_event")
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Forwards the default display so the receiver can react to rotation or size changes.
        val display = windowManager.defaultDisplay
        callbacks.onDisplayChanged(display)
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Hides the previews and drops their bitmaps so a detached view keeps no images.
        setPreviewVisibility(View.GONE)
        for (i in 0 until previewSwitcher.childCount) {
            (previewSwitcher.getChildAt(i) as ImageView).setImageBitmap(null)
        }
    }
}
