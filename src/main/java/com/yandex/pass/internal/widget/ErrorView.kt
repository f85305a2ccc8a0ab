/*
 * Shows an error as a text bar that slides down from above its own top edge and slides back up on
 * hide. It tracks whether it is hidden and which animator is running, so a new call cancels the
 * old one. An optional anchor, found in the root view on attach, sets the bar's minimum height at
 * each global layout, after which the registered layout listeners run. Every animation frame also
 * calls a single update listener, which ErrorViewGroup uses to push a toolbar below the visible
 * bars.
 */
package com.yandex.pass.internal.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.yandex.pass.R
import com.yandex.pass.app.util.ViewUtils2

internal open class ErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {

    private val animationDuration = context.resources.getInteger(R.integer.passport_animation_duration).toLong()

    /**
     * Only one listener is kept; a later setAnimationUpdateListener replaces it.
     */
    private var animationUpdateListener: () -> Unit = {}

    /**
     * 0 means the attributes named no anchor.
     */
    private var anchorId: Int = 0

    private lateinit var anchor: View

    private val offset = ViewUtils2.dpToPx(context, 4)

    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener =
        ViewTreeObserver.OnGlobalLayoutListener {
            if (::anchor.isInitialized) {
                // Keeps the error at least as tall as the anchor plus the offset
                val anchorHeight = anchor.height + offset
                if (minHeight != anchorHeight) {
                    minHeight = anchorHeight
                }
            }
            layoutListeners.forEach { it() }
        }

    private val layoutListeners: MutableList<() -> Unit> = ArrayList()

    /**
     * Turns false as soon as a show starts and true only when a slide up finishes, so hide()
     * during a showing slide still runs.
     */
    private var hidden = true

    private var currentAnimator: Animator? = null

    init {
        setBackgroundColor(ContextCompat.getColor(context, R.color.passport_half_black))
        setTextColor(ContextCompat.getColor(context, R.color.passport_white))
        gravity = Gravity.CENTER

        var typedArray: TypedArray? = null
        try {
            typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.PassportErrorView, defStyleAttr, 0)
            anchorId = typedArray.getResourceId(R.styleable.PassportErrorView_passport_anchor, 0)
        } finally {
            typedArray?.recycle()
        }
    }

    open fun showMessage(message: String) {
        text = message
        visibility = View.VISIBLE

        // Cancelling a running slide up fires its end callback, which sets hidden to true;
        // cancelling first and then clearing hidden keeps the bar marked as shown.
        currentAnimator?.cancel()
        hidden = false
        // Starts one last-measured height above the rest position, so the bar enters from above
        // its own top edge.
        val slideOut = ValueAnimator.ofFloat(-measuredHeight.toFloat(), 0f)
        slideOut.duration = animationDuration
        slideOut.addUpdateListener { animation ->
            translationY = animation.animatedValue as Float
            animationUpdateListener()
        }
        slideOut.start()
        currentAnimator = slideOut
    }

    fun addLayoutListener(listener: () -> Unit) {
        layoutListeners.add(listener)
    }

    open fun hide() {
        if (hidden) return
        currentAnimator?.cancel()
        // Starts from the current offset, so hiding partway through a show reverses smoothly
        // instead of jumping.
        val slideIn = ValueAnimator.ofFloat(translationY, -measuredHeight.toFloat())
        slideIn.duration = animationDuration
        slideIn.addUpdateListener { animation ->
            translationY = animation.animatedValue as Float
            animationUpdateListener()
        }
        slideIn.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                hidden = true
            }
        })
        slideIn.start()
        currentAnimator = slideIn
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if (anchorId > 0) {
            anchor = rootView.findViewById(anchorId)
        }
        // Added on attach and removed on detach, pairing the listener with the window.
        viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    }

    override fun onDetachedFromWindow() {
        viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        super.onDetachedFromWindow()
    }

    class ErrorViewGroup constructor(private vararg val views: ErrorView) {

        private fun alignToolbar(toolbar: Toolbar, fragmentsContainer: View) {
            // Lowest visible bottom edge among the bars; height 120 with translationY -40 gives
            // 80. With no views, max() yields null and the !! throws.
            val float = views.map { it.measuredHeight + it.translationY }.max()!!
            val location = IntArray(2)
            fragmentsContainer.getLocationOnScreen(location)

            // The container's top on screen: a bar reaching 80 over a container at 60 shifts the
            // toolbar down 20; otherwise it stays at 0.
            val result = location[1]
            if (result <= float) toolbar.translationY = float - result
            else toolbar.translationY = 0f
        }

        fun attachToolbar(toolbar: Toolbar, fragmentsContainer: View) {
            views.forEach { view ->
                view.setAnimationUpdateListener { alignToolbar(toolbar, fragmentsContainer) }
            }
        }
    }

    internal fun setAnimationUpdateListener(listener: () -> Unit) {
        animationUpdateListener = listener
    }
}
