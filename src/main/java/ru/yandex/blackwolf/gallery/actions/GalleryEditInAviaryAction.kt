/*
 * Lets the user edit one gallery image in an external editor and saves the result. On attach it
 * asks for write-storage permission. Once that is granted, it shows a loading dialog, subscribes
 * to events and asks for the image to be prepared. A FileInfo event then opens the editor, after a
 * read-only confirmation dialog if the file is shared. The editor's result comes back through
 * onActivityResult, which either sends a save request, later closed by a CheckState event, or ends
 * the action. The output path and the constructor arguments are kept in the Bundle so the flow
 * survives recreation.
 */
package ru.yandex.blackwolf.gallery.actions

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import androidx.fragment.app.FragmentActivity
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.google.common.eventbus.Subscribe
import java.io.File
import javax.inject.Inject
import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.Storage
import ru.yandex.blackwolf.commonactions.ActionFactory
import ru.yandex.blackwolf.commonactions.ImageEditorHelper
import ru.yandex.blackwolf.commonactions.LongAction
import ru.yandex.blackwolf.commonactions.PrepareLocalImageForEditCommandRequest
import ru.yandex.blackwolf.commonactions.SaveEditedImageCommandRequest
import ru.yandex.blackwolf.events.EventRegistrar
import ru.yandex.blackwolf.events.Events
import ru.yandex.blackwolf.events.Subscriber2
import ru.yandex.blackwolf.gallery.data.model.MediaItem
import ru.yandex.blackwolf.permission.PermissionsRequestAction
import ru.yandex.blackwolf.service.RequestListener
import ru.yandex.blackwolf.stats.AnalyticsAgent
import ru.yandex.blackwolf.util.AlertDialogFragment
import ru.yandex.util.FilePath

@AutoFactory(implementing = [MediaItemActionFactory::class, ActionFactory::class])
class GalleryEditInAviaryAction @Inject constructor(
    @Provided private val commandStarter: RequestListener,
    @Provided private val eventSource: EventRegistrar,
    @Provided private val storage: Storage,
    @Provided private val analyticsAgent: AnalyticsAgent,
    activity: FragmentActivity,
    private var mediaItem: MediaItem?,
    private var finishActivityOnFinish: Boolean
) : LongAction(activity), Subscriber2, PermissionsRequestAction.PermissionRequestListener {

    /**
     * Builds the action without a media item and with finishActivityOnFinish false. prepareImageForEdit
     * then shows only the loading dialog and sends no prepare request.
     */
    constructor(
        @Provided commandStarter: RequestListener,
        @Provided eventSource: EventRegistrar,
        @Provided storage: Storage,
        @Provided analyticsAgent: AnalyticsAgent,
        activity: FragmentActivity
    ) : this(commandStarter, eventSource, storage, analyticsAgent, activity, null, false)

    companion object {
        private const val VERBOSE_TAG = "GalleryEditInAviaryActi"

        private const val NEW_LOCAL_FILE_PATH = "NEW_LOCAL_FILE_PATH"
        private const val MEDIA_ITEM_FOR_EDIT = "MEDIA_ITEM_FOR_EDIT"
        private const val FINISH_ACTIVITY_ON_FINISH_ARG_NAME = "FINISH_ACTIVITY_ON_FINISH_ARG_NAME"

        // onActivityResult acts only on this request code and ignores results of any other
        // activity.
        private const val IMAGE_EDITOR_REQUEST = 100

        // Fragment tag under which the read-only confirmation dialog is shown.
        private const val CLOUD_EDITOR_WARNING = "ro_confirm_dialog"
        /**
         * MediaItem was from the cloud
         */
        private const val START_EDITING_CLOUD_LOCAL_FILE = "start_editing_cloud_local_file"
        /**
         * MediaItem was from the phone
         */
        private const val START_EDITING_LOCAL_FILE = "start_editing_local_file"
        /**
         * User opens the editor
         */
        private const val START_EDITING_ANY_FILE = "start_editing_any_file"
        /**
         * File was taken from SDcard
         */
        private const val START_EDITING_FILE_FROM_SD_CARD = "start_editing_file_from_sd_card"
        /**
         * File was taken from folder inside the device
         */
        private const val START_EDITING_FILE_FROM_INTERNAL = "start_editing_file_from_internal"
        /**
         * User go to save editing, it means user has some picture changes
         */
        private const val SAVE_EDITING_RESULTS = "save_editing_results"
        /**
         * User go out without any change in picture
         */
        private const val EDITING_NOT_CHANGED = "editing_not_changed"
        /**
         * User cancel picture editing
         */
        private const val EDITING_CANCELLED = "editing_cancelled"
    }

    // Транзитное состояние, не сохраняем
    private var pendingEditEvent: Events.FileInfo? = null

    // Состояние, сохраняем
    private var newLocalFilePath: String? = null

    /**
     * Nothing else starts until the storage permission is resolved. The outcome arrives through
     * onPermissionGranted, onPermissionDenied or onSettingsOpened, and the last two end the
     * action.
     */
    override fun onAttached() {
        super.onAttached()
        PermissionsRequestAction(requireActivity(), this)
            .buildStatsParams(WRITE_EXTERNAL_STORAGE)
            .start()
    }

    /**
     * Event subscription happens only here, so the FileInfo and CheckState handlers stay inactive
     * while the permission prompt is open.
     */
    override fun onPermissionGranted(param: Bundle?) {
        prepareImageForEdit()
        eventSource.register(this)
    }

    override fun onPermissionDenied(param: Bundle?, wereSettingsInvoked: Boolean) {
        finish()
    }

    override fun finishAction(isFinishActivity: Boolean) {
        eventSource.unregister(this)
        // The activity is captured before the base finishAction runs, in case that call detaches
        // it, so the host activity can still be finished when finishActivityOnFinish is set.
        val activity = activity
        super.finishAction(isFinishActivity)
        if (finishActivityOnFinish && activity != null) {
            activity.finish()
        }
    }

    override fun onSettingsOpened() {
        finish()
    }

    override fun saveState(outState: Bundle) {
        super.saveState(outState)
        // These three keys are read back under the same names by restoreState.
        outState.apply {
            putString(NEW_LOCAL_FILE_PATH, newLocalFilePath)
            putParcelable(MEDIA_ITEM_FOR_EDIT, mediaItem)
            putBoolean(FINISH_ACTIVITY_ON_FINISH_ARG_NAME, finishActivityOnFinish)
        }
    }

    override fun restoreState(state: Bundle?) {
        super.restoreState(state)
        // A null state leaves the constructor values in place. A missing key gives null for the
        // path and the media item, and false for the boolean.
        state?.apply {
            newLocalFilePath = getString(NEW_LOCAL_FILE_PATH)
            mediaItem = getParcelable(MEDIA_ITEM_FOR_EDIT)
            finishActivityOnFinish = getBoolean(FINISH_ACTIVITY_ON_FINISH_ARG_NAME)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == IMAGE_EDITOR_REQUEST) {
            handleEditResult(resultCode, data)
        }
    }

    private fun prepareImageForEdit() {
        registerDialog(ImageEditorHelper.createLoadingDialog())
        // localUri is asserted with !!, so a media item without one throws here. serverPath is
        // passed as is and may be null.
        mediaItem?.let {
            commandStarter.onRequest(
                PrepareLocalImageForEditCommandRequest(
                    it.localUri!!,
                    it.serverPath
                )
            )
        }
    }

    @Subscribe
    fun on(event: Events.CheckState) {
        // Enabled and checked gives the plain success toast. Enabled but unchecked gives the
        // success-and-uploading toast. Not enabled gives the internal-error toast. Every case ends
        // the action.
        if (event.isEnabled) {
            if (event.isChecked) {
                showToastRes(R.string.aviary_toast_image_was_changed_successfully)
            } else {
                showToastRes(R.string.aviary_toast_image_was_changed_successfully_and_uploading)
            }
        } else {
            showToastRes(R.string.aviary_toast_internal_error)
        }
        finish()
    }

    @Subscribe
    fun on(event: Events.FileInfo) {
        runWhenStarted(Runnable {
            detachInformer()
            finishActionMode()
            // A shared file first goes through the confirmation dialog. The event is kept in
            // pendingEditEvent so that onPositiveButton can resume with it, while onNegativeButton
            // ends the action.
            if (event.isShared) {
                val activity = requireActivity()
                val listener = clickListener!!
                val f = ImageEditorHelper.createReadOnlyConfirmDialog(activity, listener)
                showDialog(f, CLOUD_EDITOR_WARNING)
                pendingEditEvent = event
            } else {
                onEditRequested(event)
            }
        })
    }

    override fun onPositiveButton(dialog: AlertDialogFragment) {
        onEditRequested(pendingEditEvent!!)
    }

    override fun onNegativeButton(dialog: AlertDialogFragment) {
        finish()
    }

    private fun onEditRequested(event: Events.FileInfo) {
        val file = event.name
        // A FileInfo without a name cannot give an output file name, so the error toast is shown
        // and the action ends.
        if (file != null) {
            openEditor(event.uri, file, event.getMimeType())
        } else {
            showToastRes(R.string.aviary_toast_internal_error)
            finish()
        }
    }

    private fun openEditor(uri: Uri, filePath: String, mimeType: String?) {
        // The path is built by resolveOutputPath, which also creates the target directory if it is
        // missing.
        val newFileName = resolveOutputPath(filePath, mimeType)
        // Stored before the editor launches, because the result arrives later, possibly after
        // recreation, and requestSaveEditedImage needs this path.
        newLocalFilePath = newFileName
        val outputFile = File(newFileName)
        if (DebugFlags.verboseLogging) AppLog.verbose(VERBOSE_TAG, "path: $outputFile")
        trackEditStart(mimeType)
        startActivityForResult(
            ImageEditorHelper.createIntent(
                appContext,
                uri,
                outputFile
            ),
            IMAGE_EDITOR_REQUEST
        )
        finishActionMode()
    }

    /**
     * RESULT_OK with an extras bundle is split on bitmap-changed. RESULT_CANCELED tracks a
     * cancellation. RESULT_OK with null data skips the first branch and, not being
     * RESULT_CANCELED, reaches the last branch with the not-changed toast.
     */
    private fun handleEditResult(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            val extras = data.extras
            if (extras != null) {
                // A missing bitmap-changed extra reads as false, so that result counts as
                // unchanged.
                val changed = extras.getBoolean("bitmap-changed")
                if (changed) {
                    // When the save request is sent, the action stays alive until the CheckState
                    // event finishes it. When it is not sent, the action ends here.
                    if (!requestSaveEditedImage()) {
                        showToastRes(R.string.aviary_toast_image_was_changed_successfully)
                        finish()
                    }
                    analyticsAgent.track(SAVE_EDITING_RESULTS)
                } else {
                    showToastRes(R.string.aviary_toast_image_has_not_changed)
                    analyticsAgent.track(EDITING_NOT_CHANGED)
                    finish()
                }
            } else {
                showToastRes(R.string.aviary_toast_internal_error)
                finish()
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            showToastRes(R.string.aviary_toast_image_edit_cancelled)
            analyticsAgent.track(EDITING_CANCELLED)
            finish()
        } else {
            showToastRes(R.string.aviary_toast_image_has_not_changed)
            finish()
        }
    }

    /**
     * Sends a save request only when both the media item's server path and the stored output path
     * exist. For example, a phone-only item with a null serverPath returns false and sends
     * nothing.
     */
    private fun requestSaveEditedImage(): Boolean {
        var requestSent = false
        val origMediaItem = mediaItem
        var totalFilePath: String? = null
        if (origMediaItem != null) {
            totalFilePath = origMediaItem.serverPath
        }
        // The server path is normalized through FilePath before it goes into the request.
        val normalizedPath = totalFilePath?.let { FilePath(it).normalize() }
        val newFilePath = newLocalFilePath
        if (normalizedPath != null && newFilePath != null) {
            commandStarter.onRequest(
                SaveEditedImageCommandRequest(
                    normalizedPath.path,
                    File(newFilePath)
                )
            )
            requestSent = true
        } else {
            requestSent = false
        }
        return requestSent
    }

    /**
     * Joins the file name from ImageEditorHelper with a directory. The directory comes from
     * FilePath's dirPath when the removable-volume check passes, and from getDefaultOutputDir
     * otherwise. The returned path uses the directory's canonical form.
     */
    private fun resolveOutputPath(filePath: String, mimeType: String?): String {
        val outputFileName = ImageEditorHelper.buildOutputFileName(filePath)
        val outputDir: File
        val isSourceUploaded = mimeType?.let { isUploaded(File(it)) } ?: false
        outputDir = if (isSourceUploaded) {
            File(FilePath(mimeType!!).dirPath)
        } else {
            getDefaultOutputDir()
        }
        if (!outputDir.exists()) {
            outputDir.mkdirs()
        }
        return FilePath(outputDir.canonicalPath, outputFileName).path
    }

    /**
     * START_EDITING_ANY_FILE is tracked on every call. When a media item exists, one event from
     * each pair is added: cloud or local by serverPath, then SD card or internal by the
     * removable-volume check.
     */
    private fun trackEditStart(mimeType: String?) {
        val md = mediaItem
        analyticsAgent.track(START_EDITING_ANY_FILE)
        if (md != null) {
            if (md.serverPath != null) {
                analyticsAgent.track(START_EDITING_CLOUD_LOCAL_FILE)
            } else {
                analyticsAgent.track(START_EDITING_LOCAL_FILE)
            }
            val isSourceUploaded = mimeType?.let { isUploaded(File(it)) } ?: false
            if (isSourceUploaded) {
                analyticsAgent.track(START_EDITING_FILE_FROM_SD_CARD)
            } else {
                analyticsAgent.track(START_EDITING_FILE_FROM_INTERNAL)
            }
        }
    }

    // Default folder for edited images inside DCIM
    private fun getDefaultOutputDir(): File {
        val galleryDirectory = storage.getPublicDir(Environment.DIRECTORY_DCIM)
        return File(galleryDirectory.canonicalPath, "Yandex.Disk")
    }

    /**
     * Counts as uploaded only when storage finds a volume for the file and that volume is
     * removable, so a file on no known volume gives false.
     */
    private fun isUploaded(file: File): Boolean {
        val volume = storage.findVolumeFor(file)
        return volume != null && volume.isRemovable
    }
}
