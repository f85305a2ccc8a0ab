/*
 * Handles a local save that hit a network error by asking whether to retry the whole save, save
 * only cached files, or cancel. Retry hands the same directory and files to
 * SaveFilesInternalAction. Cached-only calls startExport(true). startDownload takes an exported
 * list; a non-empty list shows a progress dialog and sends an ExportCachedFilesCommandRequest. Bus
 * events then update the progress bars, finish the action on Retrying, or pass the transfer result
 * to onTransferFinished.
 */
package ru.yandex.blackwolf.commonactions;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import com.google.common.eventbus.Subscribe;

import java.io.File;
import java.util.List;

import ru.yandex.blackwolf.CleanupActionHandler;
import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.FileTransferProgress;
import ru.yandex.blackwolf.ProgressValues;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.app.InjectorHolder;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.events.Subscriber2;
import ru.yandex.blackwolf.export.ExportedFileInfo;
import ru.yandex.blackwolf.util.AlertDialogFragment;
import ru.yandex.blackwolf.util.DownloadFileDialogFragment;
import ru.yandex.blackwolf.util.Preconditions2;

public class ExportCachedFilesAction extends BaseSaveFilesAction implements Subscriber2 {
    private final boolean includeCached;

    public ExportCachedFilesAction(FragmentActivity activity, List<? extends FileItem> items, File dirToSave, boolean includeCached) {
        super(activity, items);
        this.includeCached = includeCached;
        this.dirToSave = dirToSave;

        // Registers this action with the CleanupActionHandler component, so the activity must have
        // an injector.
        Preconditions2.checkNotNull(InjectorHolder.getInjector(requireActivity())).getComponent(CleanupActionHandler.class).handleExportCachedFiles(this);
    }


    private void showRepeatOrCachedDialog() {
        new AlertDialogFragment.Builder(requireActivity(), "repeat_or_download_files_cached_dialog")
                .setTitleId(R.string.disk_saving_in_progress)
                .setMessageId(R.string.download_network_error_dlg_message)
                .setPositiveButton(R.string.download_network_error_dlg_repeat, getClickListener())
                .setNegativeButton(R.string.download_network_error_dlg_only_cached, getClickListener())
                .setNeutralButton(R.string.cancel, getClickListener())
                .setOnCancelListener(getCancelListener())
                .setOnShowListener(getDialogListener())
                .show();
    }

    private void retrySaveFiles() {
        // Requires dirToSave to be set; retries the full save of files.
        SaveFilesInternalAction.saveFilesInternal(this, Preconditions2.checkNotNull(dirToSave), files);
    }

    private void exportCachedFilesOnly() {
        startExport(true);
    }

    private void showProgressDialog() {
        DownloadFileDialogFragment dlg = new DownloadFileDialogFragment();
        dlg.setTitleId(R.string.disk_saving_in_progress);
        // A single file needs only one bar; several files get a per-file bar and an overall bar.
        dlg.setShowType(isSingleFile() ? DownloadFileDialogFragment.ShowType.ONE_BAR : DownloadFileDialogFragment.ShowType.TWO_BARS);
        // -2 is the negative button, so tapping Cancel reaches super.onClick through the tag check
        // in onClick.
        dlg.setButton(-2, R.string.cancel, getClickListener());
        dlg.setOnCancelListener(getCancelListener());
        showDialog(dlg, "saving_dialog_progress");
    }

    private void onConflictButton(AlertDialogFragment dialog, int which) {
        // The codes follow DialogInterface buttons: -1 positive means retry, -2 negative means
        // cached only, -3 neutral means cancel. Any other code throws.
        switch (which) {
            case -3:
                onCancel((DialogInterface) dialog);
                break;
            case -2:
                exportCachedFilesOnly();
                break;
            case -1:
                retrySaveFiles();
                break;
            default:
                throw new IllegalArgumentException();
        }
    }

    @Override
    public void onAttached() {
        super.onAttached();
        // The choice dialog waits until the host is started.
        runWhenStarted(this::showRepeatOrCachedDialog);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        finish();
    }

    @Override
    protected void startDownload(List<ExportedFileInfo> list) {
        // An empty list finishes at once and sends no request.
        if (list.size() > 0) {
            exportedFiles = list;
            showProgressDialog();
            ExportCachedFilesCommandRequest request = new ExportCachedFilesCommandRequest(list, dirToSave);
            requestListener.onRequest(request);
        } else {
            finish();
        }
    }

    @Override
    @Subscribe
    public void on(final Events.TransferResult event) {
        onTransferFinished(event);
    }

    @Override
    @Subscribe
    public void on(final Events.Retrying event) {
        // A Retrying event ends this action instead of waiting for the transfer.
        finish();
    }

    @Override
    @Subscribe
    public void on(final Events.TransferProgress event) {
        ProgressValues values = event.getValues();
        // Progress is dropped while the saving dialog is not shown. The event's values drive the
        // overall bar, and the current file's loaded/total drive the individual bar.
        DownloadFileDialogFragment dlg = (DownloadFileDialogFragment) findDialog("saving_dialog_progress");
        if (dlg != null) {
            FileTransferProgress progress = event.getProgress();
            dlg.showMessage(progress.getSrcPath());
            dlg.updateIndividualProgress(new ProgressValues(progress.getLoaded(), progress.getTotal()));
            dlg.updateGeneralProgress(values);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The cast assumes every dialog using this listener is an AlertDialogFragment. Only the
        // choice dialog's tag is handled here.
        AlertDialogFragment fragment = (AlertDialogFragment) dialog;
        if ("repeat_or_download_files_cached_dialog".equals(fragment.getTag())) {
            onConflictButton(fragment, which);
        } else {
            super.onClick(dialog, which);
        }
    }
}
