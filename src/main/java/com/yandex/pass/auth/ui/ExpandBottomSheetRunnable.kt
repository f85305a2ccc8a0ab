/*
 * Expands the fragment's bottom sheet to full height and attaches DismissBottomSheetCallback, so
 * any later collapse or hide cancels the dialog.
 */
package com.yandex.pass.auth.ui

import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.yandex.pass.R

internal class ExpandBottomSheetRunnable(val fragment: BottomSheetFragment) : Runnable {
    override fun run() {
        // The dialog may already be gone by the time the posted runnable runs; in that case
        // nothing happens.
        val dialog = fragment.dialog as BottomSheetDialog?
        if (dialog != null) {
            // The !! requires the Material sheet container view to be found in the dialog.
            val bottomSheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
            val behavior = BottomSheetBehavior.from(bottomSheet)

            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.addBottomSheetCallback(DismissBottomSheetCallback(this, dialog))
        }
    }
}
