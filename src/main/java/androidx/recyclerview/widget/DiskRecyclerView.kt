/*
 * A RecyclerView whose touch interception is gated by an optional helper. With no helper it never
 * intercepts; otherwise both the helper and RecyclerView must agree.
 */
package androidx.recyclerview.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.InterceptTouchHelper

class DiskRecyclerView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

  var helper: InterceptTouchHelper? = null

  override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
    val h = helper ?: return false
    // When the helper declines, RecyclerView's own interception logic never sees the event.
    return h.shouldIntercept(e) && super.onInterceptTouchEvent(e)
  }

}
