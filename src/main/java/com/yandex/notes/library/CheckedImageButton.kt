/*
 * An image button that keeps its own checked flag and flips it on every click, before the click
 * listeners run. Each change is pushed into the image drawable's state and the view's drawable
 * state, so selectors keyed on state_checked switch.
 */
package com.yandex.notes.library

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable
import androidx.appcompat.widget.AppCompatImageButton

class CheckedImageButton : AppCompatImageButton, Checkable {
    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs, 0)


    private var _isChecked = false

    override fun setChecked(checked: Boolean) {
        _isChecked = checked

        updateDrawableState()
    }


    override fun isChecked(): Boolean {
        return _isChecked
    }


    override fun toggle() {
        _isChecked = !_isChecked

        updateDrawableState()
    }


    private val CHECKED_STATE = intArrayOf(android.R.attr.state_checked)

    private val UNCHECKED_STATE = intArrayOf()

    private fun updateDrawableState() {
        // The image drawable gets its state set directly, and refreshDrawableState then re-runs
        // onCreateDrawableState for the rest of the view.
        drawable.setState(if (_isChecked) CHECKED_STATE else UNCHECKED_STATE)

        refreshDrawableState()
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // The extra slot reserves room for the state_checked entry that may be merged in below.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)

        if (isChecked) {
            mergeDrawableStates(drawableState, CHECKED_STATE)
        }

        return drawableState
    }

    override fun performClick(): Boolean {
        // Toggling before super means click listeners already see the new checked value.
        toggle()

        return super.performClick()
    }
}
