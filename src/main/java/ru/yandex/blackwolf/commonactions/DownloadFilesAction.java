/*
 * Base for actions that bring a list of exported files to the device through the shared download
 * queue and then hand them to a subclass through onFilesReady. startDownload stores the list and
 * runs DownloadTask, which shows or reuses the progress dialog tagged download_file_progress. On a
 * background thread the task takes a fresh taskId from the queue manager and enqueues every file
 * that has no valid cached copy. If nothing had to be queued, the dialog closes and onFilesReady
 * runs at once; otherwise bus events whose timestamp equals taskId drive progress, retries and the
 * final result. Subscriptions open in onAttached and close in finishAction.
 */
package ru.yandex.blackwolf.commonactions;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evernote.android.state.State;
import com.google.common.eventbus.Subscribe;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.FileTransferProgress;
import ru.yandex.blackwolf.ProgressValues;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.StorageLimitReachedException;
import ru.yandex.blackwolf.download.DownloadCommandRequest;
import ru.yandex.blackwolf.download.DownloadQueueItem;
import ru.yandex.blackwolf.download.DownloadQueueManager;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.events.Subscriber2;
import ru.yandex.blackwolf.export.ExportedFileInfo;
import ru.yandex.blackwolf.files.FilesComponentHolder;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.provider.DiskItemCursor;
import ru.yandex.blackwolf.connectivity.NetworkState;
import ru.yandex.blackwolf.service.RemoveDownloadTaskCommandRequest;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.util.AlertDialogFragment;
import ru.yandex.blackwolf.util.DownloadFileDialogFragment;
import ru.yandex.blackwolf.util.SmartProgressableAsyncTask;
import ru.yandex.util.FilePath;

public abstract class DownloadFilesAction extends LongAction implements Subscriber2 {
    @Inject Storage storage;
    @Inject RequestListener requestListener;
    @Inject EventRegistrar eventRegistrar;
    @Inject DiskDatabase diskDatabase;
    @Inject NetworkState networkState;
    @Inject DownloadQueueManager downloadQueue;
    @Inject ActionHelper actionHelper;

    /**
     * Items the action was created with; the activity-only constructor does not set this.
     */
    protected List<? extends FileItem> files;
    @State File dirToSave;
    /**
     * Id of the current download batch, matched against event timestamps to pick this action's
     * events off the bus and sent with the removal request on cancel.
     */
    @State long taskId;
    /**
     * Local targets reported for the files, set by startDownload and read by the path, count and
     * progress helpers.
     */
    protected List<ExportedFileInfo> exportedFiles;
    /**
     * Set by DownloadTask.onPreExecute so that cancelDownloadTask can reach the running task.
     */
    private AsyncTask<?, ?, ?> downloadTask;
    private boolean fromActivity;

    public DownloadFilesAction(final Fragment fragment, List<? extends FileItem> files) {
        super(fragment);
        this.files = files;
        // Injection needs the app context from the base class, so each constructor runs it only
        // after super.
        injectDependencies();
    }

    public DownloadFilesAction(final FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        fromActivity = true;
        injectDependencies();
    }

    public DownloadFilesAction(FragmentActivity activity, List<? extends FileItem> files) {
        super(activity);
        this.files = files;
        injectDependencies();
    }

    /**
     * Background step that turns the exported file list into queue entries; it writes the outer
     * taskId and reports back through onResult or onError.
     */
    private class DownloadTask extends SmartProgressableAsyncTask {
        private final Queue<ExportedFileInfo> queue;
        private final Context context;
        /**
         * True once at least one file was actually added to the queue; it decides whether a
         * DownloadCommandRequest is sent and whether onFilesReady runs at once.
         */
        private boolean queued;
        private final DownloadFilesAction owner;

        public DownloadTask(Context context, DownloadFilesAction owner, List<ExportedFileInfo> files) {
            this.context = context;
            this.queue = new LinkedList<>(files);
            this.owner = owner;

            // Reuses a dialog that is still present under the same tag, and creates and shows one
            // only when none exists.
            DownloadFileDialogFragment fragment = owner.getDownloadDialog();
            if (fragment == null) {
                fragment = owner.createProgressDialog();
            }
            // A single file needs only the per-file bar; several files add the overall bar fed by
            // updateGeneralProgress.
            fragment.setShowType(files.size() == 1 ? DownloadFileDialogFragment.ShowType.ONE_BAR : DownloadFileDialogFragment.ShowType.TWO_BARS);
            // Fills the dialog before any transfer event arrives with the first file's name, zero
            // of its size, and zero of the summed size of all files.
            notifyProgress();
        }

        @Override
        protected void onPreExecute() {
            owner.downloadTask = this;
        }

        private void enqueue(Queue<ExportedFileInfo> queue) throws IOException {
            DownloadQueueManager queueManger = DownloadQueueManager.getInstance(context);
            // Writes the outer action's taskId; every item enqueued below carries it, and bus
            // events for this batch come back with it as their timestamp.
            taskId = queueManger.nextId();
            if (DebugFlags.DEBUG) {
                AppLog.verbose("DownloadFilesAction", "currentTaskId=" + taskId);
            }
            for (ExportedFileInfo f : queue) {
                if (DebugFlags.DEBUG) {
                    AppLog.verbose("DownloadFilesAction", "downloading " + f.getItem().getPath() + " " + f.getFile());
                }
                if (f.getItem().isDirectory())
                    continue; //no need to download directories
                // A file to be overwritten that already exists locally is skipped only when its
                // cached copy checks out; isCachedFileValid deletes a stale copy, so that file is
                // queued again.
                if (f.isOverwrite() && f.isExists() && isCachedFileValid(f.getItem().getPath())) {
                    if (DebugFlags.DEBUG) {
                        AppLog.verbose("DownloadFilesAction", "skipping " + f.getItem().getPath() + " " + f.getFile() +
                                " (use cached version)");
                    }
                    continue;
                }
                queued = true;
                // Overwrites pass no target directory; other files go to the parent directory of
                // their chosen local file.
                FilePath targetDir = f.isOverwrite() ? null : new FilePath(f.getFile().getParent());
                queueManger.addItemWithoutPath(DownloadQueueItem.Type.UI,
                        new FilePath(f.getItem().getPath()), targetDir, taskId, f.getSize());
            }
            // At most one DownloadCommandRequest is sent per batch, and none when every file was
            // skipped.
            if (queued) {
                requestListener.onRequest(new DownloadCommandRequest());
            }
        }

        @Override
        protected Object computeResult() throws Exception {
            return runDownload();
        }

        protected Void runDownload() throws IOException, StorageLimitReachedException {
            enqueue(queue);
            return null;
        }

        @Override
        protected void onError(Exception e) {
            // Closes the progress dialog once enqueuing has failed; the exception is only logged.
            DownloadFilesAction.this.dismissDialog("download_file_progress");
            AppLog.error("DownloadFilesAction", "error in DownloadTask.handleException", e);
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            onProgressValues((ProgressValues[]) values);
        }

        @Override
        protected void onResult(Object result) {
            onDownloadFinished((Void) result);
        }

        /**
         * When files were queued, completion arrives later through the TransferResult or Retrying
         * events instead.
         */
        protected void onDownloadFinished(Void aVoid) {
            if (!queued) {
                // nothing was queued, so the files are ready right away
                DownloadFilesAction.this.dismissDialog("download_file_progress");
                onFilesReady();
            }
        }

        /**
         * Empty hook; the dialog's progress comes from TransferProgress events instead.
         */
        protected void onProgressValues(ProgressValues... values) {
        }
    }
    private DownloadFileDialogFragment createProgressDialog() {
        DownloadFileDialogFragment fragment = new DownloadFileDialogFragment();
        fragment.setTitleId(R.string.disk_saving_in_progress);
        fragment.setMessageId(R.string.disk_saving_creating_download_queue);
        fragment.setCancelable(true);
        fragment.setOnCancelListener(getCancelListener());
        // -2 is the value of DialogInterface.BUTTON_NEGATIVE, so this sets the dialog's negative
        // button, whose clicks go to the base click listener.
        fragment.setButton(-2, R.string.disk_file_loading_dialog_cancel, getClickListener());
        // Shown under the same tag that getDownloadDialog and dismissDialog use.
        showDialog(fragment, "download_file_progress");
        return fragment;
    }

    protected boolean isSingleFile() {
        return files.size() == 1;
    }

    protected abstract void onFilesReady();

    @Override
    public AlertDialogFragment getCurrentDialog() {
        return getDownloadDialog();
    }

    protected void onCancelRequested() {
        cancelDownloadTask();
    }

    private ExportedFileInfo getFirstExportedFile() {
        // Null when no exports have been reported yet or the list is empty.
        return (exportedFiles != null && exportedFiles.size() > 0) ? exportedFiles.get(0) : null;
    }

    protected String getFirstPath() {
        ExportedFileInfo fileInfo = getFirstExportedFile();
        return fileInfo == null ? null : fileInfo.getFile().getPath();
    }

    protected List<Object> getAllPaths() {
        // Sized by getCount, so the result is an empty list before startDownload.
        List<Object> result = new ArrayList<>(getCount());
        if (exportedFiles != null) {
            for (ExportedFileInfo file : exportedFiles) {
                result.add(file.getFile().getPath());
            }
        }
        return result;
    }

    protected int getCount() {
        return exportedFiles == null ? 0 : exportedFiles.size();
    }

    /**
     * Overall progress starts at zero done out of the summed sizes; files of 100 and 250 bytes
     * give ProgressValues(0, 350).
     */
    private ProgressValues getProgressValues() {
        long totalBytes = 0;
        if (exportedFiles != null) {
            for (ExportedFileInfo f : exportedFiles) {
                totalBytes += f.getSize();
            }
        }
        return new ProgressValues(0L, totalBytes);
    }

    private void injectDependencies() {
        FilesComponentHolder.instance.getFromContext(getAppContext()).inject(this);
    }

    private boolean needsOfflineDownload(DiskFileItem item) {
        // True for an item with any offline mark while the device is not connected;
        // isCachedFileValid then accepts the local copy without comparing ETags.
        return item.getOfflineMark() != FileItem.OfflineMark.NOT_MARKED && !networkState.isConnected();
    }

    private boolean isCachedFileValid(String resource) {
        // Looks up the item's database row by path; try-with-resources closes the cursor on every
        // return.
        try (DiskItemCursor c = diskDatabase.queryByParentName(FilePath.of(resource))) {
            if (c.moveToFirst()) {
                boolean valid = false;
                // A copy counts as current when the server ETag equals the local one, or when it
                // is offline-marked and there is no connection.
                if (needsOfflineDownload(c) || c.getETag().equals(c.getETagLocal())) {
                    valid = true;
                }
                if (!valid) {
                    if (DebugFlags.DEBUG) {
                        AppLog.warning("DownloadFilesAction", "invalid cached file for " + resource);
                    }
                    // A stale copy is deleted before returning false, so the caller queues a fresh
                    // download.
                    storage.deleteFileOrFolder(resource);
                }
                return valid;
            }
            if (DebugFlags.DEBUG) {
                AppLog.warning("DownloadFilesAction", "items not found for cached file for " + resource);
            }
            // With no database row the copy cannot be checked, so it is treated as invalid;
            // nothing is deleted on this path.
            return false;
        }
    }

    private void notifyProgress() {
        ExportedFileInfo info = getFirstExportedFile();
        if (info != null) {
            String file = info.getItem().getPath();
            // Starts the per-file bar at zero for the first file, using the remote item path.
            FileTransferProgress progress = new FileTransferProgress(file, null, 0, info.getSize());
            FilePath path = FilePath.of(file);
            final String name = path.getName();
            updateDialog(progress, getProgressValues(), name);
        }
    }

    private void updateDialog(FileTransferProgress item, ProgressValues values, String name) {
        // Does nothing when the dialog is not currently shown, such as after it has been
        // dismissed.
        DownloadFileDialogFragment fragment = getDownloadDialog();
        if (fragment != null) {
            fragment.updateIndividualProgress(item);
            fragment.updateGeneralProgress(values);
            fragment.showMessage(name);
        }
    }

    public DownloadFileDialogFragment getDownloadDialog() {
        return (DownloadFileDialogFragment) super.findDialog("download_file_progress");
    }

    protected void cancelDownloadTask() {
        if (downloadTask != null) {
            // cancel(false) does not interrupt a running enqueue; already queued items are removed
            // through the request below by taskId.
            downloadTask.cancel(false);
        }
        requestListener.onRequest(new RemoveDownloadTaskCommandRequest(taskId));
        finish();
    }

    @Override
    public void onAttached() {
        super.onAttached();
        // Paired with the unregister in finishAction; the handlers below act only while
        // registered.
        eventRegistrar.register(this);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        cancelDownloadTask();
    }

    protected void startDownload(List<ExportedFileInfo> fileInfos) {
        exportedFiles = fileInfos;
        // exportedFiles must be set before the task is built, because the task constructor reads
        // it for the first progress values.
        new DownloadTask(getAppContext(), this, fileInfos).execute(new Void[0]);
    }

    protected void onTransferFinished(Events.TransferResult result) {
        // The helper receives the concrete action class along with the result, and then the action
        // closes.
        actionHelper.handleTransferResult(result, getClass());
        finish();
    }

    @Override
    public void finishAction(boolean fromUser) {
        eventRegistrar.unregister(this);
        super.finishAction(fromUser);
    }

    @Subscribe
    public void on(Events.TransferResult result) {
        // Only events stamped with this batch's taskId are handled, since other transfers share
        // the bus.
        if (result.getTimestamp() == taskId) {
            onTransferFinished(result);
        }
    }

    @Subscribe
    public void on(Events.Retrying event) {
        if (event.getTimestamp() == taskId) {
            // Retrying for this batch hands control to onFilesReady.
            onFilesReady();
        }
    }

    @Subscribe
    public void on(Events.TransferProgress event) {
        if (event.getTimestamp() == taskId) {
            FileTransferProgress item = event.getProgress();
            FilePath filePath = new FilePath(item.getSrcPath());
            // The dialog message becomes the name of the file currently moving, taken from its
            // source path.
            updateDialog(item, event.getValues(), filePath.getName());
        }
    }

    @Subscribe
    public void on(Events.Cleared e) {
        // Cleared is not filtered by taskId: any such event shows the message with dirToSave and
        // ends this action as a user finish.
        showFormattedToast(R.string.disk_space_alert_files_message, new Object[]{dirToSave});
        finishAction(true);
    }
}
