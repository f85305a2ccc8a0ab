/*
 * A bottom-sheet dialog with horizontal margins that slides its sheet view in on show and out on
 * dismiss. onCreate must run before show or dismiss, because it sets up the sheet view and both
 * animations. show() skips the slide-in when the dialog is restored from saved state. dismiss()
 * takes effect only once, and the real closing goes through dismissIfHidden, either after the
 * slide-down ends or at once when the sheet's top is already at or below the display bottom.
 */
package ru.yandex.blackwolf.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import ru.yandex.blackwolf.resources.AppResources.AnimResources
import ru.yandex.blackwolf.resources.AppResources.DimenResources
import ru.yandex.blackwolf.resources.AppResources.IdResources
import ru.yandex.blackwolf.resources.AppResources.StyleResources
import ru.yandex.blackwolf.extensions.getDisplaySize
import ru.yandex.blackwolf.extensions.getLocation
import ru.yandex.blackwolf.util.AnimationListenerAdapter
import ru.yandex.blackwolf.util.Views

class SlideBottomSheetDialog(context: Context) : BottomSheetDialog(context, StyleResources.BottomSheetDialog) {
    private var dismissing: Boolean = false
    private lateinit var bottomSheetView: View
    private lateinit var slideDownAnimation: Animation
    private var restoredState: Boolean = false

    private fun applyHorizontalMargins(view: View) {
        val lp = view.layoutParams
        if (lp is ViewGroup.MarginLayoutParams) {
            lp.rightMargin = view.resources.getDimensionPixelSize(DimenResources.bottom_sheet_dialog_phone_margin_horizontal)
            // Both sides get the same phone margin. Any other kind of layout params is left
            // unchanged.
            lp.leftMargin = lp.rightMargin
            view.layoutParams = lp
        }
    }

    /**
     * The base dismiss runs, skipping the animation, only while Views.isDialogShowing reports the
     * dialog showing.
     */
    fun dismissIfHidden() {
        if (Views.isDialogShowing(this)) {
            super.dismiss()
        }
    }

    override fun dismiss() {
        // The flag is never reset, so later dismiss calls on this instance do nothing.
        if (this.dismissing) return
        this.dismissing = true

        // Slide the sheet out first while it is still visible on screen
        if (getLocation(this.bottomSheetView).y < getDisplaySize(checkNotNull(this.ownerActivity)).y) {
            // The sheet's top is above the display bottom, so the sheet is animated out and closed
            // when the animation ends.
            this.slideDownAnimation.setAnimationListener(DismissAnimationListener())
            this.bottomSheetView.startAnimation(this.slideDownAnimation)
        } else {
            dismissIfHidden()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            // This is recorded before super.onCreate, so show() can tell a restored dialog from a
            // new one.
            this.restoredState = true
        }
        super.onCreate(savedInstanceState)

        val view = checkNotNull(this.findViewById<View>(IdResources.design_bottom_sheet))
        this.applyHorizontalMargins(view)
        this.bottomSheetView = view

        this.slideUpAnimation = AnimationUtils.loadAnimation(this.context, AnimResources.dialog_slide_up)
        this.slideDownAnimation = AnimationUtils.loadAnimation(this.context, AnimResources.dialog_slide_down)
    }

    override fun show() {
        super.show()
        if (!this.restoredState) {
            this.bottomSheetView.startAnimation(this.slideUpAnimation)
        }
    }

    private lateinit var slideUpAnimation: Animation

    private inner class DismissAnimationListener : AnimationListenerAdapter() {
        override fun onAnimationEnd(animation: Animation) {
            // Closes the dialog once the slide-down animation ends.
            this@SlideBottomSheetDialog.dismissIfHidden()
        }
    }
}
