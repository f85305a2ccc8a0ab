/*
 * An image view measured with its width spec in both dimensions, so its height gets the width's
 * constraint and a fixed width yields a square.
 */
package com.yandex.pass.internal.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

internal class SquareImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }

}
