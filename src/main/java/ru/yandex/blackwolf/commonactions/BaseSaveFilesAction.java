/*
 * Saves a set of files into dirToSave and asks the user what to do with each target that already
 * exists. startExport shows a progress dialog and sends an export-list request. The ExportReady
 * event then either starts the download at once or hands the returned list to processNextConflict,
 * which shows one conflict dialog at a time. Each button handler edits the shared exportedFiles
 * list at focusedFileIndex and calls processNextConflict again. This repeats until no existing,
 * undecided file is left and the download starts, or until the list is cleared and the action
 * finishes. A RemoteFailed event ends the action with an error toast.
 */
package ru.yandex.blackwolf.commonactions;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.evernote.android.state.State;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.export.CreateExportListCommandRequest;
import ru.yandex.blackwolf.export.ExportListResult;
import ru.yandex.blackwolf.export.ExportedFileInfo;
import ru.yandex.blackwolf.remote.exceptions.RemoteExecutionException;
import ru.yandex.blackwolf.service.RemoveDownloadTaskCommandRequest;
import ru.yandex.blackwolf.stats.StatsTracker;
import ru.yandex.blackwolf.util.AlertDialogFragment;
import ru.yandex.blackwolf.util.ProgressDialogFragment;
import ru.yandex.blackwolf.util.Throwables;

public abstract class BaseSaveFilesAction extends DownloadFilesAction {

    /**
     * Index into exportedFiles of the file shown in the conflict dialog; it is saved with the action
     * state so the button handlers still target the right file.
     */
    @State
    int focusedFileIndex;
    /**
     * Records failures that have an IO cause before the connection-error toast is shown.
     */
    @Inject
    StatsTracker statsTracker;

    public BaseSaveFilesAction(final FragmentActivity activity) {
        super(activity);
    }

    public BaseSaveFilesAction(final FragmentActivity activity, final List<? extends FileItem> items) {
        super(activity, items);
    }

    /**
     * Cancelling the conflict dialog leads here and abandons the whole save: the list is cleared
     * and the action finishes.
     */
    private void attachInformer() {
        clearExportList(exportedFiles);
    }

    /**
     * Shows the non-cancelable, indeterminate "preparing files" dialog under the tag
     * export_list_progress. Both event handlers dismiss it by that tag, so the strings must stay
     * equal.
     */
    private void removeFragmentMarker() {
        final ProgressDialogFragment dialog = new ProgressDialogFragment();
        dialog.setIndeterminate(true);
        dialog.setMessageId(R.string.preparing_files);
        dialog.setCancelable(false);
        dialog.setOnCancelListener(getCancelListener());
        showDialog(dialog, "export_list_progress");
    }

    /**
     * Looks up the checkbox from the single_checkbox layout; the result is null when the dialog
     * holds no such view.
     */
    private CheckBox findCheckBox(final Dialog dialog) {
        return (CheckBox) dialog.findViewById(android.R.id.checkbox);
    }

    /**
     * The list and index are stored before the dialog is shown, because the click handler only
     * receives the dialog and the button. It uses these fields to find the file. The message names
     * the conflicting file.
     */
    private void showConflictDialog(final List<ExportedFileInfo> list, final int index) {
        exportedFiles = list;
        focusedFileIndex = index;
        new AlertDialogFragment.Builder(getActivity(), "ask_replace_or_skip_dialog")
                .setTitleId(R.string.disk_conflict_file_title)
                .setMessageId(R.string.disk_conflict_file_message)
                .setMessageArgs(new String[]{list.get(index).getFile().toString()})
                .setViewId(R.layout.single_checkbox)
                .setPositiveButton(R.string.disk_conflict_file_positive, getClickListener())
                .setNegativeButton(R.string.disk_conflict_file_negative, getClickListener())
                .setNeutralButton(R.string.disk_conflict_file_neutral, getClickListener())
                .setOnCancelListener(getCancelListener())
                .setOnShowListener(getDialogListener())
                .show();
    }

    /**
     * Replace choice. The current file was already marked selected, so it stays in the list and is
     * overwritten. With "apply to remaining" checked, every later file is also marked selected, so
     * processNextConflict asks about none of them.
     */
    private void applyConflictChoice(final List<ExportedFileInfo> list, final int index, final AlertDialogFragment helper) {
        CheckBox checkBox = getCheckBox(helper);
        if (checkBox != null && checkBox.isChecked()) {
            final int n = list.size();
            for (int i = index + 1; i < n; ++i) {
                final ExportedFileInfo file = list.get(i);
                file.setSelected(true);
            }
        }
        processNextConflict(list);
    }

    /**
     * Negative skips the file, neutral abandons the save and positive replaces the file; any other
     * button code throws.
     */
    private void onConflictButton(final AlertDialogFragment helper, final int which) {
        switch (which) {
            case Dialog.BUTTON_NEGATIVE:
                skipConflicts(exportedFiles, focusedFileIndex, helper);
                break;
            case Dialog.BUTTON_NEUTRAL:
                clearExportList(exportedFiles);
                break;
            case Dialog.BUTTON_POSITIVE:
                applyConflictChoice(exportedFiles, focusedFileIndex, helper);
                break;
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Picks the first file that exists and is not yet selected (undecided), marks it selected
     * before asking, and shows the dialog. When none remain, the list as it now stands is
     * downloaded. Example: with [a existing, b new, c existing], a is asked first. If a is
     * skipped, the list becomes [b, c] and c, now at index 1, is asked next.
     */
    private void processNextConflict(final List<ExportedFileInfo> list) {
        boolean dialogShown = false;
        final int n = list.size();
        for (int i = 0; i < n; ++i) {
            final ExportedFileInfo file = list.get(i);
            if (file.isExists() && !file.isSelected()) {
                file.setSelected(true);
                showConflictDialog(list, i);
                dialogShown = true;
                break;
            }
        }
        if (!dialogShown) {
            startDownload(list);
        }
    }

    /**
     * Skip choice. Without the checkbox only the file at index is dropped. With it checked, every
     * existing file from index to the end is dropped, leaving new files and earlier decisions.
     */
    private void skipConflicts(final List<ExportedFileInfo> list, final int index, final AlertDialogFragment helper) {
        final CheckBox checkBox = getCheckBox(helper);
        if (checkBox != null && checkBox.isChecked()) {
            final List<ExportedFileInfo> removeList = new ArrayList<ExportedFileInfo>();
            final int n = list.size();
            for (int i = index; i < n; ++i) {
                final ExportedFileInfo file = list.get(i);
                if (file.isExists()) {
                    removeList.add(file);
                }
            }
            list.removeAll(removeList);
        } else {
            list.remove(list.get(index));
        }
        processNextConflict(list);
    }

    /**
     * Emptying the list means nothing is downloaded; the action then ends.
     */
    private void clearExportList(final List<ExportedFileInfo> list) {
        list.clear();
        finishAction(true);
    }

    private void resumeExportList(final List list) {
        processNextConflict(list);
    }

    /**
     * Returns null when the fragment has no AlertDialog, so callers treat a missing checkbox as
     * unchecked.
     */
    private CheckBox getCheckBox(final AlertDialogFragment dialog) {
        final AlertDialog alertDialog = dialog.getAlertDialog();
        return alertDialog != null ? findCheckBox(alertDialog) : null;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        // Untagged dialogs are ignored. For any tagged dialog, a pending download task (taskId
        // other than -1) is removed first. Dialogs that isDialogShown claims are then mapped to
        // the long action's shared tag, and any other unknown tag throws.
        final DialogFragment fragment = (DialogFragment) dialog;
        String tag = fragment.getTag();
        if (tag == null) {
            return;
        }
        if (taskId != -1L) {
            requestListener.onRequest(new RemoveDownloadTaskCommandRequest(taskId));
        }
        // dialogs owned by the long action are handled under its common tag
        if (isDialogShown(tag)) {
            tag = "LongAction:";
        }
        switch (tag) {
            case "ask_replace_or_skip_dialog":
                attachInformer();
                break;
            case "LongAction:":
                onCancelRequested();
                break;
            default:
                throw new IllegalArgumentException("unknown dialog " + tag);
        }
    }

    @Override
    public void onDialogShown(final AlertDialogFragment dialog, final AlertDialog alertDialog) {
        // Relabels the checkbox as "apply to remaining" each time the dialog is shown, including
        // after it is re-created.
        final CheckBox checkBox = findCheckBox(alertDialog);
        if (checkBox != null) {
            checkBox.setText(R.string.disk_conflict_file_apply_to_remaining);
        }
    }

    @Override
    protected void onFilesReady() {
        // Names the target directory in a toast, then ends the action.
        showFormattedToast(R.string.disk_saving_done_msg, new Object[]{dirToSave});
        finishAction(true);
    }

    protected void startExport(final boolean overwriteExisting) {
        // The progress dialog goes up before the request is sent, so it exists when the
        // ExportReady or RemoteFailed handler dismisses it.
        removeFragmentMarker();
        requestListener.onRequest(new CreateExportListCommandRequest(dirToSave, files, overwriteExisting));
    }

    @Subscribe
    public void on(final Events.RemoteFailed event) {
        dismissDialog("export_list_progress");
        final RemoteExecutionException exception = event.getException();
        // When Throwables.hasIoCause reports an IO cause, the failure is tracked and the
        // connection-error text is used; other failures get the generic downloading-error text.
        final boolean ioError = Throwables.hasIoCause(exception);
        if (ioError) {
            statsTracker.trackException("toast_io_exception", this.getClass(), exception);
        }
        int textRes = ioError ? R.string.connection_error_toast : R.string.disk_downloading_error_msg;
        showToastRes(textRes);
        finishAction(true);
    }

    @Subscribe
    public void on(final Events.ExportReady event) {
        dismissDialog("export_list_progress");
        final ExportListResult result = event.getResult();
        final List list = result.getItems();
        // The conflict walk opens dialogs, so it waits until the action is started. Without
        // existing files the download begins immediately.
        if (result.hasExistingFiles()) {
            runWhenStarted(() -> BaseSaveFilesAction.this.resumeExportList(list));
        } else {
            startDownload(list);
        }
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        final AlertDialogFragment fragment = (AlertDialogFragment) dialog;
        // Only the conflict dialog is handled here; clicks on any other dialog go to the parent.
        if ("ask_replace_or_skip_dialog".equals(fragment.getTag())) {
            onConflictButton(fragment, which);
        } else {
            super.onClick(dialog, which);
        }
    }
}
