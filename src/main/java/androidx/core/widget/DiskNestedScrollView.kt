/*
 * A NestedScrollView that intercepts touches only when an attached helper agrees and the base
 * class would also intercept. With no helper it never intercepts.
 */
package androidx.core.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

class DiskNestedScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : NestedScrollView(context, attrs, defStyle) {

    var helper: InterceptTouchHelper? = null

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val h = helper ?: return false
        return h.shouldIntercept(ev) && super.onInterceptTouchEvent(ev)
    }
}
