/*
 * Caps how large its content may grow: onMeasure turns any space beyond the maxWidth and maxHeight
 * attributes into equal padding on opposite sides, centring the content within the capped size.
 */
package com.yandex.pass.internal.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.yandex.pass.R

@Suppress("LeakingThis")
internal class BoundedFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val maxWidth: Float
    private val maxHeight: Float

    init {
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.PassportBoundedFrameLayout, 0, 0)
        // An absent attribute falls back to Float.MAX_VALUE, which the allowed space never
        // exceeds, so that axis gets no padding.
        maxWidth = typedArray.getDimension(R.styleable.PassportBoundedFrameLayout_passport_maxWidth, Float.MAX_VALUE)
        maxHeight = typedArray.getDimension(R.styleable.PassportBoundedFrameLayout_passport_maxHeight, Float.MAX_VALUE)
        typedArray.recycle()

        // Lets children draw into the padding that onMeasure adds.
        clipToPadding = false
        clipChildren = false
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val allowedWidth = View.MeasureSpec.getSize(widthMeasureSpec).toFloat()
        val allowedHeight = View.MeasureSpec.getSize(heightMeasureSpec).toFloat()

        val horizontalOverflow = getSideOverflow(allowedWidth, maxWidth)
        val verticalOverflow = getSideOverflow(allowedHeight, maxHeight)

        // Recomputed on every measure, so it replaces any padding set elsewhere.
        setPadding(horizontalOverflow, verticalOverflow, horizontalOverflow, verticalOverflow)

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Half the excess per side, truncated: 1001 allowed against a 600 maximum gives 200 each side,
     * leaving 601 for content.
     */
    private fun getSideOverflow(allowedSpace: Float, desired: Float) =
        (if (allowedSpace > desired) (allowedSpace - desired) / 2 else 0f).toInt()

}
