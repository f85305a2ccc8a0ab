package com.yandex.pass.auth.ui

/**
 * A dialog whose dismissal runs an exit animation first: onDismiss starts it, finishDismiss ends
 * the dialog once the animation is over.
 */
internal interface AnimatedDialog {
    fun onDismiss()
    fun finishDismiss()
}
