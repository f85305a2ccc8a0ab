/*
 * Counts down 30 seconds from the last resend click. The menu item's title shows the remaining
 * seconds, and the item stays disabled until the count reaches zero. The first tick runs in the
 * constructor, and CountdownRunnable then repeats on the main looper. Clicks reach the callback
 * only through onMenuItemClick.
 */
package com.yandex.pass.a.t.i.smscode

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.MenuItem
import com.yandex.pass.R
import java.util.concurrent.TimeUnit

class ResendCodeTimer(
    private val context: Context,
    private val menuItem: MenuItem,
    private val resendButtonClickedAtMillis: Long,
    private val onButtonClicked: Function0<Unit>
) {
    private val handler: Handler
    private val ticker: Runnable

    init {
        handler = Handler(Looper.getMainLooper())
        ticker = CountdownRunnable()
        // Running the first tick at once sets the title and enabled state without waiting a
        // second.
        ticker.run()
    }

    private fun formatButtonText(remainingSeconds: Int): String {
        return if (remainingSeconds > 0) {
            context.getString(
                R.string.passport_reg_use_sms_template,
                remainingSeconds.toString()
            )
        } else {
            context.getString(R.string.passport_reg_use_sms)
        }
    }

    private fun getRemainingSeconds(): Int {
        // resendButtonClickedAtMillis is compared against this clock, so it must come from
        // SystemClock.elapsedRealtime too.
        val currentTime: Long = SystemClock.elapsedRealtime()
        // Integer division truncates. A click at 10000 ms read at 12500 ms gives (40000 - 12500) /
        // 1000 = 27, and with under a second left the result is already 0.
        return Math.max(
            0,
            ((resendButtonClickedAtMillis + RESEND_TIMEOUT_MS
                    - currentTime) / 1000).toInt()
        )
    }

    // The callback fires only once the countdown has run out.
    fun onMenuItemClick() {
        if (getRemainingSeconds() <= 0) {
            onButtonClicked.invoke()
        }
    }

    private companion object {
        val RESEND_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(30L)
    }

    inner class CountdownRunnable : Runnable {
        override fun run() {
            onTimerTick()
            // Reschedules itself every second on the main looper until the countdown reaches zero.
            if (!menuItem.isEnabled) {
                handler.postDelayed(this, 1000)
            }
        }

        private fun onTimerTick() {
            val remainingSeconds = getRemainingSeconds()
            menuItem.setTitle(formatButtonText(remainingSeconds))
            menuItem.setEnabled(remainingSeconds <= 0)
        }
    }
}
