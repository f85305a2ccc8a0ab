/*
 * Base bottom-sheet dialog fragment. Once the activity exists, it makes the sheet's parent view
 * transparent. In landscape, it posts ExpandBottomSheetRunnable, which expands the sheet and
 * attaches a callback that cancels the dialog when the sheet collapses or hides.
 */
package com.yandex.pass.auth.ui

import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

open class BottomSheetFragment : BottomSheetDialogFragment() {
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The fragment's view must exist by this point, or the !! throws.
        val parentView = view!!.parent as View
        parentView.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // In landscape the sheet is expanded once the view is laid out
        val orientation: Int = view.resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The runnable holds this fragment and reads its dialog only when it runs.
            view.post(ExpandBottomSheetRunnable(this))
        }
    }
}
