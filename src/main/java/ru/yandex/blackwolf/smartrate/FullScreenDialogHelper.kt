/*
 * Makes a dialog cover the whole screen and resize for the soft keyboard, then gives its content
 * view the requested width, centred. A tap on the margin around the content acts as back. Taps on
 * the content itself are swallowed.
 */
package ru.yandex.blackwolf.smartrate

import android.app.Dialog
import android.view.Gravity
import android.view.WindowManager
import android.widget.FrameLayout

internal object FullScreenDialogHelper {

    fun applyFullScreen(dialog: Dialog, width: Int) {
        val window = checkNotNull(dialog.window)

        val attributes = window.attributes
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT
        attributes.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        window.attributes = attributes

        // A click outside the dialog content acts as back; clicks on the content itself are consumed
        val contentFrame = window.decorView.findViewById<FrameLayout>(android.R.id.content)
        contentFrame.setOnClickListener { dialog.onBackPressed() }

        val dialogContent = contentFrame.getChildAt(0)
        val dialogLayoutParams = dialogContent.layoutParams as FrameLayout.LayoutParams
        dialogLayoutParams.width = width
        dialogLayoutParams.gravity = Gravity.CENTER
        dialogContent.layoutParams = dialogLayoutParams
        // Makes the content clickable, so its taps stop here instead of reaching the frame's back
        // handler.
        dialogContent.setOnClickListener(NoOpClickListener)
    }
}
