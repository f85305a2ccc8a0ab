/*
 * A LinearLayout that caps the size its parent offers at optional BoundedView maximums for width
 * and height, keeping the parent's measure mode. A maximum of 0 means no cap.
 */
package ru.yandex.blackwolf.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import ru.yandex.blackwolf.ad.R

class BoundedLinearLayout : LinearLayout {
    private val maxWidth: Int
    private val maxHeight: Int

    /**
     * A layout created from code has no attributes, so both limits are 0 and measuring passes the
     * specs through unchanged.
     */
    constructor(context: Context) : super(context) {
        maxHeight = 0
        maxWidth = 0
    }

    @SuppressLint("CustomViewStyleable")
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.BoundedView)
        maxWidth = a.getDimensionPixelSize(R.styleable.BoundedView_bv_maxWidth, 0)
        maxHeight = a.getDimensionPixelSize(R.styleable.BoundedView_bv_maxHeight, 0)
        a.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthSpec = widthMeasureSpec

        // The cap applies only when a limit is set and the offered size is strictly larger. For
        // example, an offer of AT_MOST 500 with maxWidth 300 becomes AT_MOST 300, and an offer of
        // 200 stays as it is.
        if (View.MeasureSpec.getSize(widthMeasureSpec) - 1 >= maxWidth && maxWidth >= 1) {
            widthSpec = View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.getMode(widthMeasureSpec))
        }

        var heightSpec = heightMeasureSpec
        // Height follows the same rule as width, independently.
        if (View.MeasureSpec.getSize(heightMeasureSpec) - 1 >= maxHeight && maxHeight >= 1) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.getMode(heightMeasureSpec))
        }

        super.onMeasure(widthSpec, heightSpec)
    }
}
