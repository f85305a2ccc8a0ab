/*
 * Offers three sources for attaching a file to feedback: gallery, disk and local storage. Each
 * option launches a picker activity for result under its own request code (2, 1, 0).
 * onActivityResult maps that code back to a UserProvidedFileType and a path, hands both to the
 * injected presenter, then dismisses the dialog. The presenter is injected in setupContent, which
 * must run before any result arrives. A gallery result can carry several paths in its clip data,
 * and each is parsed to decide whether it lives on the server or locally.
 */
package ru.yandex.blackwolf.feedback.form

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.FragmentManager
import javax.inject.Inject
import ru.yandex.blackwolf.FileManagerActivity2
import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.feedback.FeedbackPresenter
import ru.yandex.blackwolf.feedback.SelectFileFromDiskActivity
import ru.yandex.blackwolf.feedback.di.FeedbackComponentHolder
import ru.yandex.blackwolf.gallery.ui.activity.GetFromGalleryActivity
import ru.yandex.blackwolf.gallery.ui.activity.PickedPath
import ru.yandex.blackwolf.ui.AnchoredPopupDialog
import ru.yandex.blackwolf.ui.BaseBottomSheetFragment
import ru.yandex.blackwolf.ui.MenuOptions
import ru.yandex.blackwolf.util.getItems
import ru.yandex.blackwolf.viewer.ui.dialog.DialogOptionView
import ru.yandex.blackwolf.viewer.ui.dialog.OptionsDialogFragment

class FeedbackSelectFileFragment : OptionsDialogFragment() {

    companion object {
        fun createInstance(): FeedbackSelectFileFragment = FeedbackSelectFileFragment()
    }

    /**
     * Set in setupContent; reading it before then throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenter: FeedbackPresenter

    fun showDialog(fragmentManager: FragmentManager) {
        show(fragmentManager, "FeedbackSelectFileFragment")
    }

    override fun setupContent() {
        FeedbackComponentHolder.INSTANCE.getFromFragment(this).injectFeedbackSelectFileFragment(this)
    }

    override fun getMenuRes(): Int {
        return R.menu.menu_feedback_file
    }

    /**
     * Items appear in the order added: gallery, then disk, then local storage.
     */
    override fun createOptionsMenu(): MenuOptions = MenuOptions(this, getMenuRes()).apply {
        addItem(createGalleryOption())
        addItem(createDiskOption())
        addItem(createLocalStorageOption())
    }

    private fun createLocalStorageOption(): MenuOptions.OptionItem = OptionItem(
        R.id.feedback_select_local_file
    ) {
        val intent = Intent(activity, FileManagerActivity2::class.java)
            .putExtra("EXTRA_START_MODE", 102)
        // Request code 0 routes the returned path to the LOCAL_FILE branch of onActivityResult.
        startActivityForResult(intent, 0)
    }

    private fun createDiskOption(): MenuOptions.OptionItem = OptionItem(
        R.id.feedback_select_yadisk_file
    ) {
        val intent = Intent(activity, SelectFileFromDiskActivity::class.java)
        startActivityForResult(intent, 1)
    }

    private fun createGalleryOption(): MenuOptions.OptionItem = OptionItem(
        R.id.feedback_select_image
    ) {
        val intent = Intent(activity, GetFromGalleryActivity::class.java)
            .setAction("ru.yandex.blackwolf.gallery.PICK_PATH")
        startActivityForResult(intent, 2)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or empty results return before dismissAllowingStateLoss, so the dialog stays
        // open for another pick.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (data == null) {
            return
        }
        when (requestCode) {
            // This extra key differs in case from the disk branch's key. Each must match what its
            // picker activity sets, or getStringExtra yields null.
            0 -> presenter.attachFile(
                UserProvidedFileType.LOCAL_FILE,
                data.getStringExtra("EXTRA_SELECTED_FILE"),
            )
            1 -> presenter.attachFile(
                UserProvidedFileType.YADISK_FILE,
                data.getStringExtra("extra_selected_file"),
            )
            2 -> {
                val clipData = data.clipData
                // With no clip data nothing is attached, but the dialog is still dismissed below.
                if (clipData != null) {
                    clipData.getItems().forEach {
                        it.text.toString().handleSelectedPath()
                    }
                }
            }
        }
        // Allowing state loss avoids an exception when the result arrives after the host's state
        // has been saved.
        dismissAllowingStateLoss()
    }

    /**
     * A path that PickedPath marks as server-side is attached as YADISK_FILE, and any other path
     * as LOCAL_FILE.
     */
    private fun String.handleSelectedPath() {
        val pickedPath = PickedPath.parse(this)
        if (pickedPath.isServer) {
            presenter.attachFile(UserProvidedFileType.YADISK_FILE, pickedPath.path)
        } else {
            presenter.attachFile(UserProvidedFileType.LOCAL_FILE, pickedPath.path)
        }
    }


    override fun createOtherVariant(): BaseBottomSheetFragment {
        return createFragment()
    }

    fun createFragment() : FeedbackSelectFileFragment {
        return createInstance()
    }

    override fun createPopupWindowParams(dialog: androidx.appcompat.app.AppCompatDialog): WindowManager.LayoutParams {
        // checkNotNull throws IllegalStateException if the dialog has no owner activity. The popup
        // is anchored to that activity's addFileButton and shifted by the feedback dialog vertical
        // offset.
        val button = checkNotNull(dialog.ownerActivity).findViewById<View>(R.id.addFileButton)
        val offset = dialog.context.resources.getDimensionPixelOffset(R.dimen.feedback_dialogs_vertical_offset)
        return AnchoredPopupDialog.createAnchoredParams(dialog, button, offset)
    }

    override val isContentExpanded: Boolean
        get() = true

    /**
     * Runs the action when the option is selected; the dialog stays until the picked result comes
     * back in onActivityResult.
     */
    private class OptionItem(
        id: Int,
        private val action: () -> Unit,
    ) : MenuOptions.OptionItem(DismissOnSelectOption(id)) {

        override fun onInvoke() {
            action()
        }
    }

    private class DismissOnSelectOption(id: Int) : DialogOptionView(id) {

        /**
         * Forwards the click to the item's invokeIfReady without running the base performClick.
         */
        override fun performClick() {
            item.invokeIfReady()
        }
    }
}
