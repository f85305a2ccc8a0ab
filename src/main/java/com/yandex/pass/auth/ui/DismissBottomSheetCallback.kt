/*
 * Bottom-sheet state listener that ExpandBottomSheetRunnable attaches after expanding the sheet.
 * It reaches the fragment through the runnable and calls its onCancel with the dialog.
 */
package com.yandex.pass.auth.ui

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

internal class DismissBottomSheetCallback(
    private val owner: ExpandBottomSheetRunnable, private val dialog: BottomSheetDialog
) : BottomSheetBehavior.BottomSheetCallback() {
    /**
     * Slide progress is ignored; only the final states matter.
     */
    override fun onSlide(view: View, slideOffset: Float) {}
    override fun onStateChanged(view: View, newState: Int) {
        // Collapsing or hiding the sheet cancels the dialog
        if (newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_HIDDEN) {
            owner.fragment.onCancel(dialog)
        }
    }
}
