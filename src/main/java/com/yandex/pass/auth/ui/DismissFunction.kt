/*
 * A no-argument function object that calls onDismiss on the given AnimatedDialog.
 */
package com.yandex.pass.auth.ui

internal class DismissFunction(
    private val viewModel: AnimatedDialog
) : () -> Unit {
    override fun invoke() {
        viewModel.onDismiss()
    }
}
