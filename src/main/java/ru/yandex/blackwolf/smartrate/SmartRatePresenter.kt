package ru.yandex.blackwolf.smartrate

import android.os.Handler
import android.os.Looper

import javax.inject.Inject

import ru.yandex.blackwolf.ThreadPools
import ru.yandex.blackwolf.ui.ActivityTracker

class SmartRatePresenter @Inject constructor(
    private val userEmailProvider: SmartRateTextProvider,
    private val router: SmartRateView,
    private val activityTracker: ActivityTracker,
    private val smartRatePostponeHelper: SmartRatePostponeHelper
) {

    /**
     * The provider is read on a background executor and the result is posted back to the main
     * looper, because router calls touch UI.
     */
    private fun fetchEmailAndNavigate() {
        ThreadPools.uiFeedbackExecutor.execute {
            val text = userEmailProvider.getDialogText()
            Handler(Looper.getMainLooper()).post {
                if (text != null) {
                    router.openUrl(text)
                } else {
                    router.showRatingPrompt()
                }
            }
        }
    }

    /**
     * Starts the prompt's postpone on the first call (a viewer or feed block closed, which counts
     * as positive feedback), then calls [SmartRateView.dismiss] on the router when the tracked
     * activity is resumed and [SmartRatePostponeHelper.shouldShow] allows it.
     */
    fun showRatingDialog() {
        smartRatePostponeHelper.onRatingPrompt(true, false)
        // Skipped while no activity is resumed, so nothing is shown on a backgrounded app; the
        // helper is not advanced here.
        if (
            activityTracker.isResumed &&
            smartRatePostponeHelper.shouldShow()
        ) {
            router.dismiss()
        }
    }

    /**
     * Called with the chosen rating. Always calls [SmartRatePostponeHelper.reset]. A rating of 4 or
     * higher shows the feedback prompt; a lower one reads the text from [SmartRateTextProvider] off
     * the main thread and passes it to [SmartRateView.openUrl], or shows the rating prompt when
     * there is none.
     */
    fun onRatingSubmitted(rating: Int) {
        // Runs before branching, so the prompt stays disabled whichever path follows.
        smartRatePostponeHelper.reset()
        if (rating >= 4) {
            router.showFeedbackPrompt()
        } else {
            fetchEmailAndNavigate()
        }
    }

    /**
     * Advances the postpone state.
     */
    fun onLater() {
        smartRatePostponeHelper.advance()
    }
}
