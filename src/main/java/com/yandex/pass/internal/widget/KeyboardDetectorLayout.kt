/*
 * Guesses whether the soft keyboard is open by comparing the height this view is offered with the
 * root view's height; a gap larger than the dpToPx(200) threshold counts as open. It neither draws
 * nor lays out children. Every measure pass reports the state to all listeners, even when nothing
 * changed.
 */
package com.yandex.pass.internal.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.FrameLayout
import com.yandex.pass.app.util.ViewUtils2

internal class KeyboardDetectorLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var lastKeyboardHeight: Int = 0
    private var keyboardVisible = false

    private val listeners: MutableList<(Boolean) -> Unit> = ArrayList()

    private fun dispatchKeyboardState(visible: Boolean, heightChanged: Boolean) {
        keyboardVisible = visible
        listeners.forEach { it(visible) }
    }

    fun addListener(listener: (Boolean) -> Unit) {
        listeners.add(listener)
        // A new listener hears the current state at once, without waiting for the next measure.
        listener(keyboardVisible)
    }

    fun removeListener(listener: (Boolean) -> Unit) {
        listeners.remove(listener)
    }

    @SuppressLint("MissingSuperCall")
    override fun draw(canvas: Canvas?) {
        // This view is not rendered
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Children are not laid out
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val availableHeight = MeasureSpec.getSize(heightMeasureSpec)
        val maximumHeight = rootView.height
        // A 2000 px root offered 1300 px leaves 700 px, which exceeds a 600 px threshold, so the
        // keyboard counts as visible.
        val keyboardHeight = maximumHeight - availableHeight
        val threshold = ViewUtils2.dpToPx(context, 200)
        if (keyboardHeight > threshold) {
            dispatchKeyboardState(true, lastKeyboardHeight != keyboardHeight)
        } else {
            dispatchKeyboardState(false, lastKeyboardHeight != keyboardHeight)
        }

        lastKeyboardHeight = keyboardHeight
    }


    companion object
}
