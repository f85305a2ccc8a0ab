/*
 * LinearLayoutCompat that calls an optional listener on every draw pass.
 */
package ru.yandex.blackwolf.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.LinearLayoutCompat

class MainLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {
    var dispatchDrawListener: (() -> Unit)? = null


    protected override fun dispatchDraw(canvas: Canvas) {
        // The listener runs before super, so it fires before the children are drawn.
        dispatchDrawListener?.invoke()
        super.dispatchDraw(canvas)
    }
}
