/*
 * Calls finishDismiss on the given AnimatedDialog when the animation it listens to ends.
 */
package com.yandex.pass.auth.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

internal class DismissAnimatorListener(
    private val viewModel: AnimatedDialog
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        viewModel.finishDismiss()
    }
}
