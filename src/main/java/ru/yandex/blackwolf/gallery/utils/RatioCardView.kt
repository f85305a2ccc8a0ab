/*
 * A CardView whose height is forced to its measured width times ratio_height / ratio_width, read
 * once from XML attributes.
 */
package ru.yandex.blackwolf.gallery.utils

import android.content.Context
import android.util.AttributeSet

import androidx.cardview.widget.CardView

import ru.yandex.blackwolf.gallery.R

class RatioCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    private val aspectRatio: Double

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatioCardView)
        val height = typedArray.getInteger(R.styleable.RatioCardView_ratio_height, -1)
        val width = typedArray.getInteger(R.styleable.RatioCardView_ratio_width, -1)
        // If both attributes are missing, the -1 defaults give a ratio of 1.0; values 3 and 4 give
        // 0.75.
        aspectRatio = height.toDouble() / width
        typedArray.recycle()
    }

    // The height follows the measured width scaled by the height/width ratio.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = measuredWidth
        val height = (aspectRatio * width).toInt()

        val newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
            height,
            MeasureSpec.EXACTLY
        )

        // A second pass is needed because the width is known only after the first; with ratio
        // 0.75, a 400 px width yields an exact 300 px height.
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec)
    }
}
