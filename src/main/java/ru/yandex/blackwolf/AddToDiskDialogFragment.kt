/*
 * Shows a menu of five ways to add content to a directory: gallery image, camera capture, new
 * folder, files from the device and files from other apps. newInstance stores the directory, the
 * folder-switch flag and the feed flag in the arguments, and onCreate reads them back into fields.
 * Each option builds its action for the parent fragment, passes it the analytics type and starts
 * it. The popup window is anchored to the bottom-end corner and raised above the add button. That
 * lift is measured once and saved in the arguments, so copies made by createCopy reuse it.
 */
package ru.yandex.blackwolf

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import ru.yandex.blackwolf.commonactions.BaseAction
import ru.yandex.blackwolf.files.FilesComponentHolder
import ru.yandex.blackwolf.stats.EventTypeForAnalytics
import ru.yandex.blackwolf.ui.BaseBottomSheetFragment
import ru.yandex.blackwolf.ui.MenuOptions
import ru.yandex.blackwolf.ui.fab.DiskAddFilesFromAppsAction
import ru.yandex.blackwolf.ui.fab.DiskAddFilesFromDeviceAction
import ru.yandex.blackwolf.ui.fab.DiskCaptureImageAction
import ru.yandex.blackwolf.ui.fab.DiskMakeFolderAction
import ru.yandex.blackwolf.ui.fab.DiskTakeGalleryImageAction
import ru.yandex.blackwolf.extensions.getDisplaySize
import ru.yandex.blackwolf.extensions.getLocation
import ru.yandex.blackwolf.extensions.requireWindow
import ru.yandex.blackwolf.viewer.ui.dialog.DialogOptionView
import ru.yandex.blackwolf.viewer.ui.dialog.OptionsDialogFragment

class AddToDiskDialogFragment : OptionsDialogFragment() {

    private var switchToFiles: Boolean = false
    private var marginBottom = 0
    private var analyticsEventType: EventTypeForAnalytics? = null

    private var dirInfo: DirInfo = DirInfo.DEFAULT_PATH

    // Recursively rewrites the text of every TextView in the hierarchy
    @SuppressLint("SetTextI18n")
    private fun addLayoutChangeListener(view: View) {
        // Each TextView's current text is capitalized and written back; other views are
        // only walked for children.
        if (view is TextView) {
            // capitalize upper-cases only the first character, so "make folder" becomes "Make
            // folder" and the rest is left as it is.
            val text = view.text.toString().capitalize()
            view.text = text
        } else if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                addLayoutChangeListener(view.getChildAt(i))
            }
        }
    }

    // Distance from the bottom of the screen to the add button, cached in the arguments
    private val menuInflater: Int
        get() {
            // Zero means the lift has not been measured yet. If the measured value really is 0, it
            // is measured again on every access.
            if (marginBottom == 0) {
                val displaySize = getLocation(requireActivity().window.decorView.findViewById<View>(R.id.fab_add))
                // The display height minus the y of fab_add's location, for example 1920 - 1700 =
                // 220.
                marginBottom = getDisplaySize(requireActivity()).y - displaySize.y
                // Writing the value into the same arguments Bundle that createCopy hands on lets a
                // copy skip the measurement.
                requireArguments().putInt(KEY_MARGIN_BOTTOM, marginBottom)
            }
            return marginBottom
        }

    fun showIfNotShown(childFragmentManager: FragmentManager) {
        // Skips show when the manager has already saved its state, when a show would throw.
        if (!childFragmentManager.isStateSaved) {
            show(childFragmentManager, TAG)
        }
    }

    override fun getMenuRes(): Int {
        return R.menu.menu_add_to_disk
    }

    override fun createOptionsMenu(): MenuOptions {
        return MenuOptions(this, getMenuRes()).apply {
            // The five options are added in this order, each tied to its menu item id.
            addItem(createTakeImageFromGalleryOption())
            addItem(createCaptureImageOption())
            addItem(createMakeFolderOption())
            addItem(createSelectFilesFromDeviceOption())
            addItem(createSelectFilesFromAppOption())
        }
    }

    private fun createTakeImageFromGalleryOption() =
        FragmentActionOption(R.id.add_to_disk_from_gallery) { DiskTakeGalleryImageAction(it, dirInfo) }

    private fun createCaptureImageOption() =
        FragmentActionOption(R.id.add_to_disk_create_capture) { DiskCaptureImageAction(it, dirInfo) }

    private fun createMakeFolderOption() =
        FragmentActionOption(R.id.add_to_disk_make_folder) {
            // Only the folder action receives switchToFiles.
            DiskMakeFolderAction(it, dirInfo, switchToFiles)
        }

    private fun createSelectFilesFromDeviceOption() =
        FragmentActionOption(R.id.add_to_disk_from_device) { DiskAddFilesFromDeviceAction(it, dirInfo) }

    private fun createSelectFilesFromAppOption() =
        FragmentActionOption(R.id.add_to_disk_from_app) { DiskAddFilesFromAppsAction(it, dirInfo) }

    override fun createOtherVariant(): BaseBottomSheetFragment {
        return createCopy()
    }

    override fun createPopupWindowParams(dialog: AppCompatDialog): WindowManager.LayoutParams {
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(requireWindow(dialog).attributes)
        layoutParams.gravity = Gravity.BOTTOM or Gravity.END
        // With END gravity, x is an inset from the right edge.
        layoutParams.x = popupMenuPadding
        // With BOTTOM gravity, y counts up from the bottom edge. For example, a padding of 16 and
        // a lift of 220 place the popup 236 above the bottom.
        layoutParams.y = popupMenuPadding + menuInflater
        layoutParams.width = tabletScreenDialogWidth
        return layoutParams
    }

    override fun setupContent() {
        // Fields are injected from the files component before any content uses them.
        val component = FilesComponentHolder.instance.getFromFragment(this)
        component.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = requireArguments()
        switchToFiles = args.getBoolean(KEY_SWITCH_TO_FILES)
        // Falls back to DirInfo.DEFAULT_PATH when no directory was stored.
        dirInfo = args.getParcelable<DirInfo>(KEY_DIR_INFO) ?: dirInfo
        // Gives 0 until the menuInflater getter has stored a measurement, which makes that getter
        // measure on first use.
        marginBottom = args.getInt(KEY_MARGIN_BOTTOM)

        // Stays null unless the dialog was opened from the feed, and this value is handed to every
        // action started.
        analyticsEventType = if (args.getBoolean(KEY_STARTED_FROM_FEED)) EventTypeForAnalytics.STARTED_FROM_FEED else null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        addLayoutChangeListener(view)
    }

    fun createCopy(): AddToDiskDialogFragment {
        // The new fragment gets this same Bundle instance, so later writes to it are seen by both
        // fragments.
        val argumentsCopy = requireArguments()

        return AddToDiskDialogFragment().also {
            it.arguments = argumentsCopy
        }
    }

    private inner class FragmentActionOption(
        @IdRes id: Int,
        private val actionFactory: (Fragment) -> BaseAction) : MenuOptions.OptionItem(
        DialogOptionView(id)
    ) {
        override fun onInvoke() {
            // The action is built for the parent fragment, so invoking an option on a dialog with
            // no parent throws here.
            actionFactory(fragment.parentFragment!!)
                .apply { setAnalyticsType(analyticsEventType) }
                .start()
        }
    }

    companion object Factory {

        private const val TAG = "AddToDiskDialogFragment"
        private const val KEY_SWITCH_TO_FILES = "switch_to_files"
        private const val KEY_STARTED_FROM_FEED = "started_from_feed"
        private const val KEY_DIR_INFO = "dir_info"
        private const val KEY_MARGIN_BOTTOM = "margin_bottom"

        /**
         * The margin is not stored here; it is measured the first time the popup parameters are
         * built.
         */
        fun newInstance(dirInfo: DirInfo, switchToFiles: Boolean, openedFromFeed: Boolean): AddToDiskDialogFragment =
            AddToDiskDialogFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(KEY_SWITCH_TO_FILES, switchToFiles)
                    putBoolean(KEY_STARTED_FROM_FEED, openedFromFeed)
                    putParcelable(KEY_DIR_INFO, dirInfo)
                }
            }
    }
}
