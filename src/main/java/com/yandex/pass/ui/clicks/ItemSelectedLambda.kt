/*
 * Tapping an app in the open-with grid starts that package's launch intent through the dialog. The
 * dialog then closes, even when the package has no launch intent.
 */
package com.yandex.pass.ui.clicks

internal class ItemSelectedLambda(private val dialog: OpenWithFragmentDialog) : ((OpenWithItem) -> Unit) {
    override fun invoke(item: OpenWithItem) {
        onItemSelected(item)
    }

    private fun onItemSelected(item: OpenWithItem) {
        val packageManager = dialog.requireContext().packageManager
        dialog.startIntent(packageManager.getLaunchIntentForPackage(item.packageName))
        dialog.dismiss()
    }
}
