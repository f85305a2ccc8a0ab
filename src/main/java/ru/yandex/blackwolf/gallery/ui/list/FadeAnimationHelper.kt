package ru.yandex.blackwolf.gallery.ui.list

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View

/**
 * Animates one float between hiddenAlpha and visibleAlpha and reports each step through onUpdate.
 * State 0 is at rest at hiddenAlpha, 2 is animating toward visibleAlpha, 3 is at rest at
 * visibleAlpha, and 1 is animating back.
 */
abstract class FadeAnimationHelper(private val owner: View, private val hiddenAlpha: Float, private val visibleAlpha: Float) {
    private val animator: ValueAnimator = ValueAnimator.ofFloat(hiddenAlpha, visibleAlpha).apply {
        val listener = AnimationListener()
        addUpdateListener(listener)
        addListener(listener)
    }
    private val hideRunnable = FunctionRunnable { animateToHidden() }

    val currentValue: Float
        get() = animator.animatedValue as Float

    private var state = 0

    private fun animateTo(alpha: Float, duration: Long) {
        // Starting from the current animated value lets a reversal continue smoothly from
        // mid-animation instead of jumping.
        animator.setFloatValues(currentValue, alpha)
        animator.duration = duration
        animator.startDelay = 0
        animator.start()
    }

    private fun animateToShown() {
        // Cancelling an animation already running back sets the cancel flag, so its end event is
        // not treated as finished.
        if (state == 1) {
            animator.cancel()
        }
        // States 2 and 3 are already at or heading to visibleAlpha, so nothing restarts.
        if (state == 1 || state == 0) {
            state = 2
            animateTo(visibleAlpha, 200)
        }
    }

    private fun animateToHidden() {
        if (state == 2) {
            animator.cancel()
        }
        if (state == 2 || state == 3) {
            state = 1
            animateTo(hiddenAlpha, 200)
        }
    }

    abstract fun onUpdate()
    abstract fun onHidden()

    private inner class AnimationListener : AnimatorListenerAdapter(), ValueAnimator.AnimatorUpdateListener {
        private var cancelled = false

        // cancel() also fires onAnimationEnd; this flag makes that end be ignored once.
        override fun onAnimationCancel(animation: Animator) {
            cancelled = true
        }

        override fun onAnimationEnd(animation: Animator) {
            if (cancelled) {
                cancelled = false
                return
            }

            // An end at or below hiddenAlpha is the return leg; anything else is the rest state
            // at visibleAlpha.
            if (currentValue <= hiddenAlpha) {
                state = 0
                onHidden()
            } else {
                state = 3
                onUpdate()
            }
        }

        override fun onAnimationUpdate(animation: ValueAnimator) {
            onUpdate()
        }
    }

    /**
     * Each call pushes the one-second delayed return back again.
     */
    fun showAutoHide() {
        animateToShown()
        owner.removeCallbacks(hideRunnable)
        owner.postDelayed(hideRunnable, 1000L)
    }

    /**
     * Removing the pending runnable keeps the animation at visibleAlpha until hide is called.
     */
    fun keepShown() {
        owner.removeCallbacks(hideRunnable)
        animateToShown()
    }

    fun hide() {
        owner.removeCallbacks(hideRunnable)
        animateToHidden()
    }
}
