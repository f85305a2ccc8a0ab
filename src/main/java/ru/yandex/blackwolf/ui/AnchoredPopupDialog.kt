/*
 * A dialog window with no title and no dim layer behind it. Its position and size come from a
 * factory that builds WindowManager.LayoutParams from the dialog. show() applies those params
 * once. When the anchored flag is set, show() also registers a global layout listener on the owner
 * activity's decor view, which re-applies the params on each layout pass, and dismiss() removes
 * that listener. The companion's createAnchoredParams computes a rect next to an anchor view from
 * the anchor's location, the display size and the measured dialog size, then turns it into
 * top-start window params. ownerActivity must be set first, because checkNotNull throws otherwise.
 */
package ru.yandex.blackwolf.ui

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialog
import ru.yandex.blackwolf.resources.AppResources.DimenResources
import ru.yandex.blackwolf.resources.AppResources.IconResources
import ru.yandex.blackwolf.extensions.getDisplaySize
import ru.yandex.blackwolf.extensions.getLocation
import ru.yandex.blackwolf.extensions.requireWindow

class AnchoredPopupDialog(context: Context, private val anchored: Boolean, private val windowParamsFactory: (AnchoredPopupDialog) -> WindowManager.LayoutParams) : AppCompatDialog(context) {
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * This is looked up on every access from the owner activity's decor view, so adding and
     * removing the listener only pair up while the same activity is the owner.
     */
    private val viewTreeObserver: ViewTreeObserver
        get() = checkNotNull(ownerActivity).getWindow().decorView.getViewTreeObserver()

    init {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        requireWindow(this).clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    private fun applyWindowParams() {
        requireWindow(this).setAttributes(windowParamsFactory(this))
    }

    override fun dismiss() {
        val currentListener = globalLayoutListener
        if (currentListener != null) {
            // The listener is removed before the base dismiss so it stops re-applying params to a
            // closed window. Setting it to null lets a later show() register it again.
            viewTreeObserver.removeOnGlobalLayoutListener(currentListener)
            globalLayoutListener = null
        }

        super.dismiss()
    }

    override fun show() {
        super.show()
        val window = requireWindow(this)
        window.setBackgroundDrawableResource(IconResources.rounded_dialog)
        window.decorView.setElevation(window.getContext().resources.getDimension(DimenResources.options_dialog_elevation))

        // Re-apply the window params on every layout pass of the owner activity
        if (anchored && globalLayoutListener == null) {
            // The null check above keeps repeated show() calls from stacking extra listeners.
            globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
                applyWindowParams()
            }

            viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        }
        // This runs even when not anchored, so the factory's params always take effect after the
        // base show.
        applyWindowParams()
    }

    companion object {
        fun createAnchoredParams(dialog: AppCompatDialog, view: View, verticalOffset: Int = 0, width: Int = 0): WindowManager.LayoutParams {
            val contentTop: Point = getLocation(view)
            val windowSize = getDisplaySize(checkNotNull(dialog.ownerActivity))
            // Example: the anchor top is at y 500 with offset 10, so spaceAbove = 480. With a
            // display height of 2000 and an anchor height of 100, spaceBelow = 2000 - 500 - 100 -
            // 20 = 1380.
            val spaceAbove = contentTop.y - verticalOffset * 2
            val spaceBelow = windowSize.y - contentTop.y - view.measuredHeight - verticalOffset * 2
            // spaceRight is the room from x 0 up to the anchor's right edge, used when the popup
            // grows leftward from that edge. spaceLeft is the room from the anchor's left edge to
            // the display's right edge.
            val spaceRight = contentTop.x + view.measuredWidth
            val spaceLeft = windowSize.x - contentTop.x
            val dialogSize = getDialogSize(dialog)

            if (width > 0) {
                dialogSize.x = width
            }

            // Place the popup below the anchor unless it fits better above it
            val result = Rect()
            // The popup goes below when its height fits there or when there is more room below
            // than above. The height is clipped to the chosen space. Example: a dialog of 600 with
            // 1380 free below gives top = 500 + 100 + 10 = 610 and bottom = 1210.
            if (spaceBelow > dialogSize.y || spaceBelow > spaceAbove) {
                result.top = contentTop.y + view.measuredHeight + verticalOffset
                result.bottom = result.top + minOf(dialogSize.y, spaceBelow)
            } else {
                result.bottom = contentTop.y - verticalOffset
                result.top = result.bottom - minOf(dialogSize.y, spaceAbove)
            }

            // Align to the anchor's right edge unless it fits better aligned to its left edge
            if (spaceRight > dialogSize.x || spaceRight > spaceLeft) {
                // The same choice applies horizontally: align to the anchor's right edge if the
                // width fits leftward or that side is roomier, clipping the width to the chosen
                // space.
                result.right = contentTop.x + view.measuredWidth
                result.left = result.right - minOf(dialogSize.x, spaceRight)
            } else {
                result.left = contentTop.x
                result.right = result.left + minOf(dialogSize.x, spaceLeft)
            }

            return createParamsForRect(dialog, result)
        }

        private fun createParamsForRect(dialog: AppCompatDialog, clipRect: Rect): WindowManager.LayoutParams {
            val shadowSize = dialog.context.getResources().getDimensionPixelSize(DimenResources.dialogs_shadow_size)

            return WindowManager.LayoutParams().apply {
                // The window's current attributes are copied, so only gravity, position and size
                // are overridden.
                copyFrom(requireWindow(dialog).attributes)

                gravity = Gravity.START or Gravity.TOP
                x = clipRect.left
                // The top is raised by the dialogs_shadow_size dimension.
                y = clipRect.top - shadowSize
                width = clipRect.right - clipRect.left
                height = clipRect.bottom - clipRect.top
            }
        }

        private fun getDialogSize(dialog: AppCompatDialog): Point {
            val popupView = requireWindow(dialog).decorView
            // A measure spec of 0 is UNSPECIFIED, so the decor view reports its natural content
            // size.
            popupView.measure(0, 0)
            return Point(popupView.measuredWidth, popupView.measuredHeight)
        }
    }
}
