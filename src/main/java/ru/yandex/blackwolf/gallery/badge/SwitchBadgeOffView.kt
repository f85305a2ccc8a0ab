/*
 * Shows an overlay strip at one screen edge, drawn as a shadow gradient with a centred icon, in
 * its own window described by windowViewParams. setWindowManager must be called before the view is
 * attached. Attaching and configuration changes call updateForRotation, which reads the display
 * rotation to choose the edge, size and gradient direction, then pushes the params to the window.
 * show and hide fade the alpha and toggle visibility, scaleUp and scaleNormal animate the icon,
 * and getIconGlobalVisibleRect turns the icon bounds into screen coordinates.
 */
package ru.yandex.blackwolf.gallery.badge

import android.animation.ValueAnimator
import android.annotation.TargetApi
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.Surface
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView

import ru.yandex.blackwolf.R

import ru.yandex.blackwolf.util.getGlobalVisibleRect

@TargetApi(Build.VERSION_CODES.N)
class SwitchBadgeOffView : FrameLayout {

    private val iconLayoutParams: LayoutParams
    private val iconView: AppCompatImageView
    private lateinit var windowManager: WindowManager
    /**
     * updateForRotation overwrites the width, height and gravity of these params.
     */
    val windowViewParams: WindowManager.LayoutParams = OverlayWindowUtils.createLayoutParams(0, 0)
    /**
     * Thickness of the strip across its edge: its height in portrait rotations and its width in
     * landscape.
     */
    private var shadowHeight: Int = resources.getDimensionPixelSize(R.dimen.badge_switch_off_shadow_height)
    /**
     * The gradient runs from transparent to black in the direction chosen for the rotation.
     */
    private val shadowColors: IntArray = intArrayOf(Color.TRANSPARENT, Color.BLACK)

    /**
     * All three constructors build the same wrap-content icon child. iconLayoutParams is kept so
     * updateForRotation can change its gravity later.
     */
    constructor(context: Context) : super(context) {
        iconLayoutParams = generateDefaultLayoutParams().apply {
            width = LayoutParams.WRAP_CONTENT
            height = LayoutParams.WRAP_CONTENT
        }

        iconView = AppCompatImageView(getContext()).apply {
            setImageResource(R.drawable.ic_switch_badge_off)
            addView(this, iconLayoutParams)
        }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        iconLayoutParams = generateDefaultLayoutParams().apply {
            width = LayoutParams.WRAP_CONTENT
            height = LayoutParams.WRAP_CONTENT
        }

        iconView = AppCompatImageView(getContext()).apply {
            setImageResource(R.drawable.ic_switch_badge_off)
            addView(this, iconLayoutParams)
        }
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        iconLayoutParams = generateDefaultLayoutParams().apply {
            width = LayoutParams.WRAP_CONTENT
            height = LayoutParams.WRAP_CONTENT
        }

        iconView = AppCompatImageView(getContext()).apply {
            setImageResource(R.drawable.ic_switch_badge_off)
            addView(this, iconLayoutParams)
        }
    }

    /**
     * Each visibility change is also pushed to the overlay window's layout.
     */
    private fun setVisibilityAndRefresh(visibility: Int) {
        setVisibility(visibility)
        updateWindowLayoutIfAttached()
    }

    /**
     * The gradient darkens toward the edge the strip sits on. For example, ROTATION_90 puts the
     * strip on the right and uses LEFT_RIGHT, so black touches the right edge.
     */
    private fun orientationForRotation(rotation: Int): GradientDrawable.Orientation {
        return when (rotation) {
            Surface.ROTATION_90 -> GradientDrawable.Orientation.LEFT_RIGHT
            Surface.ROTATION_180 -> GradientDrawable.Orientation.BOTTOM_TOP
            Surface.ROTATION_270 -> GradientDrawable.Orientation.RIGHT_LEFT
            else -> GradientDrawable.Orientation.TOP_BOTTOM
        }
    }

    private fun updateForRotation() {
        // This reads the lateinit windowManager, which throws if setWindowManager has not been
        // called.
        val rotation = windowManager.defaultDisplay.rotation
        val isLandscape = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270
        val gravity = when (rotation) {
            Surface.ROTATION_90 -> Gravity.RIGHT
            Surface.ROTATION_180 -> Gravity.TOP
            Surface.ROTATION_270 -> Gravity.LEFT
            else -> Gravity.BOTTOM
        }

        val iconGravity = if (isLandscape) {
            Gravity.CENTER_VERTICAL
        } else {
            Gravity.CENTER_HORIZONTAL
        }

        // For example, ROTATION_90 with heightPixels 1080 gives a window shadowHeight wide and
        // 1080 tall at Gravity.RIGHT, with the icon centred vertically. ROTATION_0 gives full
        // width by shadowHeight at the bottom.
        val width = if (isLandscape) shadowHeight else resources.displayMetrics.widthPixels
        windowViewParams.width = width
        val height = if (isLandscape) resources.displayMetrics.heightPixels else shadowHeight
        windowViewParams.height = height
        windowViewParams.gravity = gravity
        background = GradientDrawable(orientationForRotation(rotation), shadowColors)
        iconLayoutParams.gravity = gravity or iconGravity
        updateWindowLayoutIfAttached()
    }

    private fun updateWindowLayoutIfAttached() {
        // Without a window token the view is not in the window manager and updateViewLayout would
        // throw, so changes wait until onAttachedToWindow.
        if (windowToken != null) {
            windowManager.updateViewLayout(this, windowViewParams)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateForRotation()
    }

    /**
     * Rotation changes arrive here and move the strip to the new edge.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateForRotation()
    }

    fun show() {
        // Only a gone view restarts from alpha 0. A view that is already visible fades up from its
        // current alpha.
        if (visibility == View.GONE) {
            alpha = 0f
            setVisibilityAndRefresh(View.VISIBLE)
        }
        animate()
            .alpha(1f)
            .setDuration(FADE_DURATION_MS)
            .start()
    }

    fun setWindowManager(windowManager: WindowManager) {
        this.windowManager = windowManager
    }

    fun hide() {
        // Visibility becomes GONE only when the fade finishes, through the end action.
        if (visibility == View.VISIBLE) {
            animate()
                .alpha(0f)
                .setDuration(FADE_DURATION_MS)
                .withEndAction { setVisibilityAndRefresh(View.GONE) }
                .start()
        }
    }

    /**
     * Resets state at once, with no animation and no window layout refresh.
     */
    fun reset() {
        visibility = View.GONE
        alpha = 0f
        iconView.scaleX = 1.0f
        iconView.scaleY = 1.0f
    }

    private fun animateScale(scale: Float) {
        ValueAnimator.ofFloat(iconView.scaleY, scale)
        // Scales the icon on both axes over 450 ms, starting from its current scale.
        iconView.animate()
            .scaleX(scale)
            .scaleY(scale)
            .setDuration(450L)
            .start()
    }

    fun scaleUp() {
        animateScale(1.5f)
    }

    fun scaleNormal() {
        animateScale(1f)
    }

    /**
     * This reads windowManager too, so setWindowManager must have been called first.
     */
    fun getIconGlobalVisibleRect(): Rect {
        val iconRect = iconView.getGlobalVisibleRect()
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        // The window sits at the edge named by its gravity, so the offset moves window-local coordinates to screen
        // ones, e.g. a 1080 px wide screen and a 1080 px wide strip give no horizontal shift.
        val edge = windowViewParams.gravity
        iconRect.offset(
            if (edge == Gravity.LEFT) 0 else metrics.widthPixels - windowViewParams.width,
            if (edge == Gravity.TOP) 0 else metrics.heightPixels - windowViewParams.height
        )
        return iconRect
    }
}
/**
 * show and hide use this duration for fading in both directions.
 */
private const val FADE_DURATION_MS = 450L
