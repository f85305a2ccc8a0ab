package androidx.swiperefreshlayout.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.InterceptTouchHelper
import ru.yandex.blackwolf.AppLog

open class DiskSwipeRefreshLayout @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null
) : SwipeRefreshLayout(context, attrs) {

  var helper: InterceptTouchHelper? = null

  /**
   * Clears listeners and children so the layout can be reused without holding old content. Not
   * named reset: SwipeRefreshLayout has its own reset, which it calls after its animations.
   */
  fun release() {
    mCircleView.setAnimationListener(null)
    setOnRefreshListener(null)
    removeAllViews()
  }

  override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
    // These two exceptions from touch dispatch are logged and the event reported as unhandled,
    // instead of crashing.
    return try {
      super.dispatchTouchEvent(ev)
    } catch (e: IllegalArgumentException) {
      AppLog.warning("GestureDetector", "error", e)
      false
    } catch (e: ArrayIndexOutOfBoundsException) {
      AppLog.warning("GestureDetector", e)
      false
    }
  }

  override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
    val h = helper ?: return false
    // Without a helper this view never intercepts; the helper must allow the gesture first.
    return h.shouldIntercept(ev) && super.onInterceptTouchEvent(ev)
  }

}
