/*
 * Button that records each attach-state listener added to it. Once it detaches from a window, it
 * removes all of them in a posted task.
 */
package ru.yandex.blackwolf.ads

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

class ListenersRemovingButton @kotlin.jvm.JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.buttonStyle
) : AppCompatButton(context, attrs, defStyleAttr) {

    private var pendingListeners = ArrayList<OnAttachStateChangeListener>(0)

    override fun addOnAttachStateChangeListener(listener: OnAttachStateChangeListener) {
        super.addOnAttachStateChangeListener(listener)
        pendingListeners.add(listener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (pendingListeners.isNotEmpty()) {
            with(pendingListeners) {
                // Removal runs in a later message rather than inside onDetachedFromWindow itself.
                post {
                    forEach { removeOnAttachStateChangeListener(it) }
                }
            }
            // The list is replaced rather than cleared, because the posted task still holds the
            // old list, and clearing it would empty that list before the task runs.
            pendingListeners = ArrayList(0)
        }
    }

}
