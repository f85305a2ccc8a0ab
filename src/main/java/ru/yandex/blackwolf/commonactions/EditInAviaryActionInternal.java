/*
 * Runs a single-file image edit. Once the base download delivers the file, it asks the service for
 * an editable copy and launches the editor for result with request code 100. If the editor reports
 * a change, it sends a request to save the editor's output. Bus events drive each step:
 * FilesExported chooses between a confirm dialog and the normal download, FileFlag carries the
 * prepared copy and restarts editing, and CheckState reports the save outcome. The temp files and
 * the prepared item survive recreation through saveState/restoreState, and the temp input copy is
 * deleted when the action finishes.
 */
package ru.yandex.blackwolf.commonactions;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.adobe.creativesdk.aviary.AdobeImageIntent;
import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.google.common.eventbus.Subscribe;

import java.io.File;
import java.util.Collections;
import java.util.List;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.export.ExportedFileInfo;
import ru.yandex.blackwolf.gallery.actions.FileItemFlagActionFactory;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.stats.EventTypeForAnalytics;
import ru.yandex.blackwolf.util.AlertDialogFragment;
import ru.yandex.blackwolf.util.Preconditions2;
import ru.yandex.blackwolf.util.ProgressDialogFragment;
import ru.yandex.util.FilePath;

@AutoFactory(implementing = FileItemFlagActionFactory.class)
public class EditInAviaryActionInternal extends DownloadSingleFileAction implements DialogInterface.OnClickListener {
    private final UserSettings settings;
    private final Storage storage;
    private final AnalyticsAgent analytics;
    /**
     * The single exported file taken from the FilesExported event. onPositiveButton reuses it to
     * start the download after the confirm dialog, and it is saved under
     * "prepared_to_download_item".
     */
    private ExportedFileInfo preparedItem;
    /**
     * Set only when a FileFlag event is hidden. Deleted in finishAction.
     */
    private File tempInputFile;
    /**
     * The file the editor writes to. It is set in startEditing before launch and later read by
     * trySaveEditedImage, whose null check fails if editing never started.
     */
    private File tempOutputFile;
    /**
     * True from launching the editor until onActivityResult sees request code 100.
     */
    private boolean awaitingResult;
    /**
     * When true, finishAction also finishes the hosting activity.
     */
    private final boolean finishOnExit;

    public EditInAviaryActionInternal(@Provided UserSettings settings,
                                      @Provided AnalyticsAgent analytics,
                                      @Provided Storage storage,
                                      Fragment fragment, FileItem item, boolean finishOnExit) {
        super(fragment, item);
        preparedItem = null;
        this.settings = settings;
        this.analytics = analytics;
        this.storage = storage;
        this.finishOnExit = finishOnExit;
    }

    private void getActionModeManager() {
        // Shows the read-only confirm dialog with this action's click listener, which must be
        // non-null; its positive button leads to onPositiveButton.
        showDialog(ImageEditorHelper.createReadOnlyConfirmDialog(requireActivity(), Preconditions2.checkNotNull(getClickListener())), "ro_confirm_dialog");
    }

    private boolean trySaveEditedImage() {
        // Only sends the save request and then reports success; the actual result arrives later as
        // a CheckState event.
        saveEditedImage(Preconditions2.checkNotNull(tempOutputFile));
        return true;
    }

    private String getYandexDiskPath() {
        // Resolves a fixed subfolder under the public DCIM directory that Storage returns.
        String dcimDirectory = storage.getPublicDir(Environment.DIRECTORY_DCIM).getPath();
        return new File(dcimDirectory, "Yandex.Disk").getAbsolutePath();
    }

    private void onAviaryResult(int resultCode, Intent data) {
        // Only a RESULT_OK with non-null data and extras can reach the save path. A missing
        // "bitmap-changed" extra reads as false, so it is handled like "unchanged".
        if (resultCode == Activity.RESULT_OK && data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                if (!extras.getBoolean("bitmap-changed")) {
                    showToastRes(R.string.aviary_toast_image_has_not_changed);
                    logEvent("editing_cancelled");
                    // An unchanged image finishes as a cancellation, so subclass cleanup runs in
                    // finishAction.
                    finishAction(true);
                } else {
                    // The save path does not finish the action; it stays open until onImageChanged
                    // handles the CheckState result.
                    if (trySaveEditedImage()) {
                        // The feed-viewer event is logged in addition to, and before, the general
                        // save event.
                        if (analyticsType == EventTypeForAnalytics.STARTED_FROM_FEED_VIEWER) {
                            logEvent("feed_viewer_edited_in_aviary");
                        }
                        logEvent("save_editing_results");
                    } else {
                        showToastRes(R.string.aviary_toast_saving_image_file_error);
                        finish();
                    }
                }
            } else {
                showToastRes(R.string.aviary_toast_internal_error);
                finish();
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            showToastRes(R.string.aviary_toast_image_edit_cancelled);
            logEvent("editing_cancelled");
            finish();
        } else {
            showToastRes(R.string.aviary_toast_image_has_not_changed);
            finish();
        }
    }

    private void startEditing(File filePath) {
        // The output path is fixed before launch so the result handler can locate the edited file.
        File outputPath = new File(buildOutputPath(filePath.getAbsolutePath()));
        tempOutputFile = outputPath;
        if (DebugFlags.DEBUG_LOGGING) {
            AppLog.verbose("EditInAviaryActionInt", "path: " + outputPath);
        }
        // Both the any-file and the cloud-file start events are logged on every launch.
        String eventKey = "start_editing_any_file";
        logEvent(eventKey);
        eventKey = "start_editing_cloud_file";
        logEvent(eventKey);
        // The editor receives a file URI for the prepared copy, not for the original download.
        Uri uri = Uri.fromFile(filePath);
        Intent intent = ImageEditorHelper.createIntent(getAppContext(), uri, outputPath);
        // Request code 100 must match the check in onActivityResult.
        startActivityForResult(intent, 100);
        // Action mode is closed and awaitingResult is set only after the editor intent has been
        // started.
        finishActionMode();
        awaitingResult = true;
    }

    private void saveEditedImage(File outputFilePath) {
        // The spinner cannot be cancelled, so the user waits for the CheckState event that follows
        // the save.
        ProgressDialogFragment progressDialog = new ProgressDialogFragment();
        progressDialog.setIndeterminate(true);
        progressDialog.setTitleRes(R.string.aviary_progress_dialog_title);
        progressDialog.setMessageRes(R.string.aviary_progress_dialog_saving_image);
        progressDialog.setProgressStyle(ProgressDialogFragment.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        registerDialog(progressDialog);
        // The request pairs the original item's path with the editor's output file.
        SaveEditedImageCommandRequest request = new SaveEditedImageCommandRequest(getFirstItem().getPath(), outputFilePath.getAbsoluteFile());
        requestListener.onRequest(request);
    }

    private void restartEditing(File filePath) {
        // Dismisses the loading dialog from prepareImageForEdit before the editor opens.
        detachInformer();
        finishActionMode();
        startEditing(filePath);
    }

    private void prepareImageForEdit(String downloadedFilePath) {
        AlertDialogFragment dialog = ImageEditorHelper.createLoadingDialog();
        registerDialog(dialog);
        // The service answers with a FileFlag event, which onTempFileReady handles.
        requestListener.onRequest(new PrepareImageForEditCommandRequest(downloadedFilePath));
    }

    /**
     * Uses the DCIM Yandex.Disk folder when external storage is writable, otherwise the storage's
     * editor directory. The chosen directory is created if it is missing,
     * and the result of mkdirs is ignored.
     */
    private String buildOutputPath(String filePath) {
        FilePath path = new FilePath(filePath);
        // For example, an input of /a/b/photo.jpg passes the name photo.jpg to the helper, and the
        // result is joined to the chosen directory.
        String fileName = ImageEditorHelper.buildOutputFileName(path.getName());
        String yandexDiskPath = getYandexDiskPath();
        String outputDir;
        if(storage.isWritable()) {
            outputDir = yandexDiskPath;
        } else {
            outputDir = storage.getEditorDir();
        }
        File parentDir = new File(outputDir);
        if (!parentDir.exists()) {
            parentDir.mkdirs();
        }
        return new FilePath(outputDir, fileName).toAbsolutePath();
    }

    private void logEvent(String eventType) {
        analytics.track(eventType);
    }

    @Override
    public void onSingleFileReady() {
        // Closes the download dialog first; getPath must return non-null at this point.
        detachInformer();
        String downloadedFilePath = Preconditions2.checkNotNull(getPath());
        if (DebugFlags.DEBUG_LOGGING) {
            AppLog.verbose("EditInAviaryActionInt", "onFileDownloaded: downloadedFilePath: " + downloadedFilePath);
        }
        prepareImageForEdit(downloadedFilePath);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored. The flag is cleared before the result is handled.
        if (requestCode == 100) {
            awaitingResult = false;
            onAviaryResult(resultCode, data);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling any dialog counts as a cancellation of the whole action.
        finishAction(true);
    }

    @Override
    protected void onPositiveButton(AlertDialogFragment dialog) {
        startDownload(Collections.singletonList(preparedItem));
    }

    @Override
    public void finishAction(boolean cancellation) {
        // The activity is read before the base finish runs. It is finished only when finishOnExit
        // is set and the activity is non-null.
        Activity activity = getActivity();

        super.finishAction(cancellation);

        // The delete result is ignored. Only hidden temp copies are tracked here.
        if(tempInputFile != null) tempInputFile.delete();

        if(finishOnExit) {
            if (activity != null) {
                activity.finish();
            }
        }
    }

    @Override
    protected void saveState(Bundle outState) {
        super.saveState(outState);
        // Only non-null values are written, so a missing key on restore leaves the file fields as
        // they were.
        if(tempInputFile != null) {
            outState.putString("temp_input_copy_path", tempInputFile.getAbsolutePath());
        }
        if(tempOutputFile != null) {
            outState.putString("temp_output_copy_path", tempOutputFile.getAbsolutePath());
        }
        if(preparedItem != null) {
            outState.putParcelable("prepared_to_download_item", preparedItem);
        }
    }

    @Override
    public void restoreState(Bundle savedState) {
        super.restoreState(savedState);

        FragmentActivity activity = getActivity();

        // Every restore starts the editor's CDS init service with "restore-all", even when
        // savedState is null. The activity must be non-null.
        Intent cdsInitIntent = AdobeImageIntent.createCdsInitIntent(activity, "restore-all");
        Context context = Preconditions2.checkNotNull(activity);
        context.startService(cdsInitIntent);

        if(savedState != null) {
            String value;

            value = savedState.getString("temp_input_copy_path");
            if(value != null) {
                tempInputFile = new File(value);
            }

            value = savedState.getString("temp_output_copy_path");
            if(value != null) {
                tempOutputFile = new File(value);
            }

            // Unlike the file fields, this is overwritten even when the key is absent, which gives
            // null.
            preparedItem = savedState.getParcelable("prepared_to_download_item");
        }
    }

    @Subscribe
    public void onImageChanged(Events.CheckState event) {
        // A disabled state means the save failed. When the state is enabled, checked means saved,
        // and unchecked means saved and uploading, which also logs the upload event. All three
        // cases end the action.
        if(event.isEnabled()) {
            if (event.isChecked()) {
                showToastRes(R.string.aviary_toast_image_was_changed_successfully);
            } else {
                showToastRes(R.string.aviary_toast_image_was_changed_successfully_and_uploading);
                logEvent("upload_after_aviary");
            }
        } else {
            showToastRes(R.string.aviary_toast_internal_error);
        }
        finish();
    }

    @Subscribe
    public void onTempFileReady(Events.FileFlag event) {
        final File file = event.getFile();
        // Only hidden files are remembered for deletion. Editing restarts with either kind once
        // the host is started.
        if(event.isHidden()) {
            tempInputFile = file;
        }
        runWhenStarted(() -> restartEditing(file));
    }

    @Override
    void on(Events.FilesExported event) {
        List<ExportedFileInfo> files = event.getFiles();
        // Under STRICT_CHECKS any count other than one throws. Otherwise the first file is used,
        // and an empty list makes get(0) throw.
        if (DebugFlags.STRICT_CHECKS && files.size() != 1) {
            throw new IllegalArgumentException("Developer error. Single file expected");
        }
        preparedItem = files.get(0);
        // A source marked for deletion first asks for confirmation. Any other source goes straight
        // to the base download handling.
        if (preparedItem.isDeleteSource()) {
            getActionModeManager();
        } else {
            super.on(event);
        }
    }
}
