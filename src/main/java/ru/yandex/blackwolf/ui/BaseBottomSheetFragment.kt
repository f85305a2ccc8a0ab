/*
 * A base for bottom-sheet fragments that picks its dialog by device type. Tablets get an
 * AnchoredPopupDialog placed top-end by createPopupWindowParams; other devices get a
 * SlideBottomSheetDialog, and the layout resource follows the same test. Subclasses provide
 * content through setupContent, called in onCreate, and onCreateContent, which receives the
 * dialogContent container. They also provide createOtherVariant, which recreateDialog shows with
 * the same arguments and tag on each configuration change. When the dialog is a BottomSheetDialog,
 * a layout-change listener keeps the sheet expanded with its peek height equal to the content
 * height.
 */
package ru.yandex.blackwolf.ui

import android.app.Dialog
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ru.yandex.blackwolf.resources.AppResources.DimenResources
import ru.yandex.blackwolf.resources.AppResources.IdResources
import ru.yandex.blackwolf.resources.AppResources.LayoutResources
import ru.yandex.blackwolf.analytics.FragmentEventSender
import ru.yandex.blackwolf.analytics.ViewAnalytics
import ru.yandex.blackwolf.extensions.requireWindow
import ru.yandex.blackwolf.util.UiTools
import java.util.HashMap

abstract class BaseBottomSheetFragment : BottomSheetDialogFragment() {
    private var viewCache: HashMap<Int, View>? = null
    private var layoutChangeListener: View.OnLayoutChangeListener? = null
    val tabletScreenDialogWidth: Int by lazy {
        resources.getDimensionPixelSize(DimenResources.bottom_sheet_dialog_tablet_width)
    }
    val popupMenuPadding: Int by lazy {
        resources.getDimensionPixelSize(DimenResources.options_dialog_popup_mode_padding)
    }
    private val analytics = FragmentEventSender(this)

    /**
     * The cache is checked first, then findViewById on the fragment view. Only non-null results
     * are stored, so a missing id is searched again on each call. The result is null when there is
     * no view.
     */
    open fun findCachedViewById(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        return viewCache!![viewId] ?: view?.findViewById<View>(viewId)
            ?.also { viewCache!![viewId] = it }
    }

    abstract fun setupContent()

    open fun onCreateContent(contentContainer: LinearLayout, inflater: LayoutInflater) {}

    open val isContentExpanded: Boolean
        get() = false

    /**
     * Only the dialog is dismissed here. The fragment's own dismissal runs from the dismiss
     * listener set in onCreateDialog, so a dialog that animates its exit finishes before the
     * fragment goes.
     */
    override fun dismiss() {
        dialog?.dismiss()
    }

    abstract fun createOtherVariant(): BaseBottomSheetFragment

    open fun clearViewCache() {
        viewCache?.clear()
    }

    open val isTablet: Boolean
        get() = UiTools.isTablet(requireContext())

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Every configuration change replaces this instance with the variant from
        // createOtherVariant. The old view, if still present, is then resized.
        recreateDialog()
        view?.let { resizeBottomSheet(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupContent()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = if (this.isTablet) {
            // isContentExpanded serves as the anchored flag, so the popup is re-positioned on
            // layout passes only when a subclass returns true.
            AnchoredPopupDialog(this.requireContext(), this.isContentExpanded, this::createPopupWindowParams)
        } else {
            SlideBottomSheetDialog(this.requireContext())
        }
        // Closing the dialog in any way finishes the fragment through the base dismiss.
        dialog.setOnDismissListener { superDismiss() }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(layoutResId, container, false)
        val contentContainer = view.findViewById<LinearLayout>(IdResources.dialogContent)
        onCreateContent(contentContainer, inflater)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        view?.removeOnLayoutChangeListener(layoutChangeListener)
        clearViewCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        addLayoutChangeListener(view)
        ViewAnalytics.setFragmentContext(this)
        // Analytics are reported only on first creation, not when restoring from saved state.
        if (savedInstanceState == null) {
            analytics.reportActivity(activity)
        }
    }

    open fun createPopupWindowParams(dialog: AppCompatDialog): WindowManager.LayoutParams {
        return WindowManager.LayoutParams().apply {
            copyFrom(requireWindow(dialog).attributes)
            // The popup is pinned to the top-end corner, inset by popupMenuPadding on both axes.
            // Its height stays as copied from the window.
            gravity = Gravity.END or Gravity.TOP
            x = popupMenuPadding
            y = popupMenuPadding
            width = tabletScreenDialogWidth
        }
    }

    open val layoutResId: Int
        get() = if (isTablet) LayoutResources.d_popup else LayoutResources.d_bottom_sheet

    fun dismissDialog() {
        (dialog as? SlideBottomSheetDialog)?.dismissIfHidden()
        super.dismiss()
    }

    private fun resizeBottomSheet(view: View) {
        // The method returns early when the dialog is not a BottomSheetDialog or has no
        // design_bottom_sheet view, such as the tablet popup.
        val bottomSheetBehavior = BottomSheetBehavior.from<View>(
            (dialog as? BottomSheetDialog)?.findViewById<View>(IdResources.design_bottom_sheet) ?: return
        )

        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        // The peek height equals the content height, so the collapsed sheet shows all of the
        // content.
        bottomSheetBehavior.peekHeight = view.height
    }

    // Shows a fresh instance of the matching variant (popup or bottom sheet) for the new configuration
    private fun recreateDialog() {
        // Arguments, tag and manager are captured before dismiss() so the replacement can be shown
        // with them.
        val args = arguments
        val tag = tag
        val fragmentManager = requireFragmentManager()

        dismiss()

        createOtherVariant().apply {
            arguments = args
        }.show(fragmentManager, tag)
    }

    private fun superDismiss() {
        super.dismiss()
    }

    private fun addLayoutChangeListener(view: View) {
        // The sheet is resized only when the view's bounds actually change, not on every layout
        // pass.
        layoutChangeListener = View.OnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (oldLeft != left || oldBottom != bottom || oldRight != right || oldTop != top) {
                resizeBottomSheet(view)
            }
        }
        view.addOnLayoutChangeListener(layoutChangeListener)
    }
}
