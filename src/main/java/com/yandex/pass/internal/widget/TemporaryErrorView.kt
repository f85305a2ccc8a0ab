/*
 * A red ErrorView that hides itself three seconds after each message; a new message restarts the
 * countdown, and a manual hide cancels it so no second hide follows.
 */
package com.yandex.pass.internal.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.yandex.pass.R

internal class TemporaryErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ErrorView(context, attrs, defStyleAttr) {

    /**
     * Bound to the main looper, so the delayed hide runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val hideRunnable = Runnable { hide() }

    init {
        setBackgroundColor(ContextCompat.getColor(context, R.color.passport_red))
    }

    override fun showMessage(message: String) {
        handler.removeCallbacks(hideRunnable)
        handler.postDelayed(hideRunnable, 3000L)
        super.showMessage(message)
    }

    override fun hide() {
        handler.removeCallbacks(hideRunnable)
        super.hide()
    }

}
