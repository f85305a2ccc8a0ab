/*
 * Drives an SMS resend button. A click records itself, runs the caller's callback, then shows a
 * countdown to the timeout moment, using a runnable that re-posts itself on the main looper. While
 * no click is recorded, the button shows the plain resend label. The clicked flag survives
 * recreation through saveState and restoreState. cancelPendingResend stops the pending countdown
 * ticks.
 */
package com.yandex.pass.ui.common

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import com.yandex.pass.R
import java.util.concurrent.TimeUnit

class SmsResendButton(private val button: Button, private val onButtonClicked: () -> Unit) {

    private val resendTextResId = R.string.passport_sms_resend_button
    private val placeholderTextResId = R.string.passport_sms_resend_button_placeholder

    /**
     * True from a click until the countdown reaches zero; it decides whether refreshButton shows
     * the label or starts the countdown.
     */
    private var resendClicked: Boolean = false

    private val handler = Handler(Looper.getMainLooper())
    private val resendRunnable: Runnable

    /**
     * Absolute wall-clock moment in milliseconds, compared with System.currentTimeMillis; setting
     * it redraws the button at once.
     */
    var timeout: Long = 0
        set(value) {
            field = value
            refreshButton()
        }

    init {
        button.setOnClickListener(ResendClickListener(this))
        resendRunnable = ResendCountdownRunnable(this)
    }

    fun saveState(outState: Bundle) {
        outState.putBoolean(KEY_RESEND_BUTTON_CLICKED, resendClicked)
    }

    fun restoreState(savedInstanceState: Bundle?) {
        resendClicked = savedInstanceState?.getBoolean(KEY_RESEND_BUTTON_CLICKED) ?: false
    }

    fun refreshButton() {
        if (!resendClicked) {
            button.setText(resendTextResId)
        } else {
            // Removing first keeps a single countdown chain, so repeated refreshes do not make it
            // tick faster.
            handler.removeCallbacks(resendRunnable)
            handler.post(resendRunnable)
        }
    }

    fun cancelPendingResend() {
        handler.removeCallbacks(resendRunnable)
    }

    private companion object {
        const val KEY_RESEND_BUTTON_CLICKED = "resend_button_clicked"
    }

    private class ResendClickListener
    internal constructor(private val smsResendButton: SmsResendButton)
        : View.OnClickListener {
        override fun onClick(v: View) {
            with(smsResendButton) {
                resendClicked = true
                onButtonClicked()
                refreshButton()
            }
        }
    }

    private class ResendCountdownRunnable
    internal constructor(private val smsResendButton: SmsResendButton)
        : Runnable {

        // Shows the seconds left until the timeout moment and re-posts itself every second
        override fun run() {
            with(smsResendButton) {
                // Whole seconds left, truncated: 2500 ms left gives 2, and 800 ms gives 0, which
                // ends the countdown.
                val blockTime = TimeUnit.MILLISECONDS.toSeconds(timeout - System.currentTimeMillis())
                if (blockTime <= 0) {
                    resendClicked = false
                    button.setText(resendTextResId)
                } else {
                    val text = button.context.resources.getString(placeholderTextResId, blockTime)
                    button.text = text
                    handler.postDelayed(this@ResendCountdownRunnable, 1000)
                }
            }
        }
    }
}
