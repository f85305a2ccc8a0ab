/*
 * Downloads the contents of a public link in one of two ways: as one archive through the system
 * DownloadManager, or entry by entry through the app's download queue into a folder the user
 * picks. On attach it fetches the link's metadata. A folder link asks whether to download as zip,
 * by file, or to cancel, while a file link goes straight to the folder picker. The zip path needs
 * storage permission and then enqueues the href returned by getDownloadInfo. The by-file path
 * sends a prepare request, after which event-bus events matched by downloadTaskId drive queueing,
 * progress and the final toast; finishAction releases the bus, subscriptions and pending handler
 * messages.
 */
package ru.yandex.blackwolf.publicpage.action;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evernote.android.state.State;
import com.google.common.eventbus.Subscribe;

import java.io.File;
import java.util.Map;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.FileManagerActivity2;
import ru.yandex.blackwolf.FileTransferProgress;
import ru.yandex.blackwolf.ProgressValues;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.commonactions.ActionHelper;
import ru.yandex.blackwolf.commonactions.LongAction;
import ru.yandex.blackwolf.download.DownloadCommandRequest;
import ru.yandex.blackwolf.download.DownloadQueueItem;
import ru.yandex.blackwolf.download.DownloadQueueManager;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.Subscriber2;
import ru.yandex.blackwolf.permission.PermissionsRequestAction;
import ru.yandex.blackwolf.publicpage.PublicLink;
import ru.yandex.blackwolf.publicpage.PublicPageInjector2;
import ru.yandex.blackwolf.publicpage.command.PreparePublicFilesForDownloadCommandRequest;
import ru.yandex.blackwolf.remote.PublicApi;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.service.RemoveDownloadTaskCommandRequest;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.StatsTracker;
import ru.yandex.blackwolf.util.AlertDialogFragment;
import ru.yandex.blackwolf.util.DownloadFileDialogFragment;
import ru.yandex.blackwolf.util.Preconditions2;
import ru.yandex.blackwolf.util.ProgressDialogFragment;
import ru.yandex.blackwolf.util.Throwables;
import ru.yandex.util.FilePath;

public class DownloadPublicFilesAction extends LongAction implements Subscriber2,
        PermissionsRequestAction.PermissionRequestListener {
    @Inject
    RemoteRepo remoteService;
    @Inject
    RequestListener downloadService;
    @Inject
    EventRegistrar eventBus;
    @Inject
    DownloadQueueManager downloadQueue;
    @Inject
    ActionHelper actionHelper;
    @Inject
    StatsTracker statsTracker;

    /**
     * Holds only the metadata request from onAttached; finishAction clears it.
     */
    private final rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();
    /**
     * Maps each entry name to its size, taken from the LinkShared event; null until then.
     */
    protected Map<String, Long> fileSizes;
    /**
     * Either the picked folder, or that folder plus the link's name for a folder link; null until
     * onActivityResult succeeds.
     */
    private File targetFile;
    /**
     * Null until handleLinkMeta runs; isAlreadyRunning, queueFile and onActivityResult all read
     * it.
     */
    private PublicApi.PublicPathBuilder linkMeta;
    private final Handler handler = new Handler(Looper.getMainLooper());
    @State protected PublicLink publicLink;
    /**
     * -1 means no queue task exists yet, so no task-matched event matches before LinkShared
     * assigns an id.
     */
    @State protected long downloadTaskId = -1;

    public DownloadPublicFilesAction(FragmentActivity fragmentManager, PublicLink publicLink) {
        super(fragmentManager);
        setLink(publicLink);
    }

    private void detachFragment() {
        // Shown 250 ms after attach unless the metadata arrives first; it cannot be cancelled by
        // the user but still keeps the cancel listener.
        ProgressDialogFragment dialog = new ProgressDialogFragment();
        dialog.setIndeterminate(true);
        dialog.setMessage(getString(R.string.disk_folder_loading));
        dialog.setCancelable(false);
        dialog.setOnCancelListener(getCancelListener());
        showDialog(dialog, "fetch_link_meta_progress");
    }

    private boolean isAlreadyRunning() {
        // True for a folder link, or for a link pointing inside a folder through a non-empty path;
        // queueFile uses it to choose PUBLIC_DIR over PUBLIC_FILE, so linkMeta must already be
        // set.
        return linkMeta.isDir() || !TextUtils.isEmpty(publicLink.getPath());
    }

    private void unregisterRunningAction() {
        // Positive (zip) asks for storage permission, negative (by file) opens the folder picker
        // through onNegativeButton, and neutral ends the action.
        DialogInterface.OnClickListener clickListener = getClickListener();
        new AlertDialogFragment.Builder(getActivity(), "ask_download_mode_dialog")
                .setTitleId(R.string.public_download_dialog_title)
                .setMessageId(R.string.public_download_dialog_msg)
                .setOnCancelListener(getCancelListener())
                .setPositiveButton(R.string.public_download_dialog_zip_btn, clickListener)
                .setNegativeButton(R.string.public_download_dialog_by_file_btn, clickListener)
                .setNeutralButton(R.string.public_download_dialog_cancel_btn, clickListener).show();
    }

    private void releaseInformer() {
        // The network call runs on the io scheduler, a null href is dropped, the request is built
        // off the main thread and enqueued on it, and any error goes to handleError.
        remoteService.getDownloadInfo(publicLink.getPublicKey(), null)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .map(PublicApi.LinkUrlMapper::getHref)
                .filter(s -> {
                    return isNotNull(s);
                })
                .map(Uri::parse)
                .map(this::buildDownloadRequest)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::enqueueDownload, this::handleError);
    }

    private void removeFragmentMarker() {
        // A task is removed from the download service only if LinkShared created one; the action
        // finishes either way.
        if (downloadTaskId != -1) {
            downloadService.onRequest(new RemoveDownloadTaskCommandRequest(downloadTaskId));
        }
        finish();
    }

    private DownloadManager.Request buildDownloadRequest(Uri uri) {
        // The name comes from the href's filename query parameter: for ...?filename=photos.zip the
        // file lands in the public Downloads folder as photos.zip, and the notification stays
        // after completion.
        String filename = uri.getQueryParameter("filename");
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setDescription(filename);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
        return request;
    }

    private void enqueueDownload(DownloadManager.Request request) {
        Activity activity = getActivity();
        // With no activity the request is dropped, but the action still finishes.
        if (activity != null) {
            DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            manager.enqueue(request);
        }
        finish();
    }

    private void queueFile(String name, long size) {
        // A file link with no inner path is queued as PUBLIC_FILE; every entry of a folder link is
        // queued as PUBLIC_DIR, all under the same downloadTaskId.
        DownloadQueueItem.Type type = isAlreadyRunning() ?
                DownloadQueueItem.Type.PUBLIC_DIR : DownloadQueueItem.Type.PUBLIC_FILE;
        downloadQueue.addItem(type, publicLink.getPublicKey(), FilePath.of(name), buildLocalFile(name),
                downloadTaskId, size);
        // Each queued entry also sends a new DownloadCommandRequest.
        downloadService.onRequest(new DownloadCommandRequest());
    }

    private void handleError(Throwable e) {
        // Only IO-caused failures are tracked in stats; both kinds show a toast and end the
        // action.
        boolean ioError = Throwables.hasIoCause(e);
        if (ioError) {
            statsTracker.trackException("toast_io_exception", getClass(), e);
        }
        showToastRes(ioError ? R.string.connection_error_toast : R.string.disk_downloading_error_msg);
        finish();
    }

    private void updateProgress(FileTransferProgress progress, ProgressValues values,
            String filename) {
        DownloadFileDialogFragment dialog = attachFragmentMarker();
        // If the saving dialog is not showing, the progress update is ignored.
        if (dialog != null) {
            dialog.updateIndividualProgress(progress);
            dialog.updateGeneralProgress(values);
            dialog.showMessage(filename);
        }
    }

    private void setLink(PublicLink publicLink) {
        this.publicLink = publicLink;
        // Injection runs from the constructor, so the injected fields are set before any lifecycle
        // callback.
        PublicPageInjector2.instance.getFromAction(this).inject(this);
    }

    private void handleLinkMeta(PublicApi.PublicPathBuilder meta) {
        // Cancels the delayed loading dialog if the metadata came back within 250 ms, and
        // dismisses the dialog if it has already appeared.
        handler.removeCallbacksAndMessages(null);
        dismissDialog("fetch_link_meta_progress");
        linkMeta = meta;
        onMetaReceived(meta);
    }

    private void showSavingDialog(boolean bulkDownload) {
        DownloadFileDialogFragment dialog = new DownloadFileDialogFragment();
        dialog.setTitleId(R.string.disk_saving_in_progress);
        dialog.setMessageId(R.string.disk_saving_creating_download_queue);
        dialog.setCancelable(true);
        dialog.setOnCancelListener(getCancelListener());
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, R.string.disk_file_loading_dialog_cancel,
                getClickListener());
        // Two progress bars when more than one entry is being saved, one otherwise.
        dialog.setShowType(bulkDownload ? DownloadFileDialogFragment.ShowType.TWO_BARS
                : DownloadFileDialogFragment.ShowType.ONE_BAR);
        showDialog(dialog, "file_download_in_progress");
    }

    private static Boolean isNotNull(String s) {
        return s != null;
    }

    @Override
    public AlertDialogFragment getCurrentDialog() {
        return attachFragmentMarker();
    }

    protected void attachInformer() {
        showFormattedToast(R.string.disk_saving_done_msg, targetFile);
    }

    protected void registerRunningAction() {
        Intent intent = new Intent(getAppContext(), FileManagerActivity2.class);
        intent.putExtra("EXTRA_START_MODE", 101);
        // The request code 101 is also sent as EXTRA_START_MODE; onActivityResult reads
        // EXTRA_SELECTED_DIR from the result.
        startActivityForResult(intent, 101);
    }

    protected void attachToUi() {
        // on(LinkShared) accepts only an event whose link is this same publicLink object.
        downloadService.onRequest(
                new PreparePublicFilesForDownloadCommandRequest(publicLink, targetFile));
    }

    public DownloadFileDialogFragment attachFragmentMarker() {
        // Returns null while the saving dialog is not shown; the cast assumes the dialog under
        // this key is a DownloadFileDialogFragment.
        return (DownloadFileDialogFragment) super.findDialog("file_download_in_progress");
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        eventBus.register(this);
        // Posted on the main looper: the loading dialog appears only if the metadata takes longer
        // than 250 ms.
        handler.postDelayed(this::detachFragment, 250);
        subscriptions.add(
                remoteService.getPublicResource(publicLink.getPublicKey(), publicLink.getPath(), 0, 0)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(this::handleLinkMeta, this::handleError)
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Only a successful result carries the chosen directory; any other result ends the
            // action.
            String dirPath = Preconditions2.checkNotNull(data).getStringExtra("EXTRA_SELECTED_DIR");
            File selectedDir = new File(dirPath);
            // For a folder link named Photos and a chosen /sdcard/Dl, targetFile becomes
            // /sdcard/Dl/Photos; a file link saves straight into /sdcard/Dl.
            targetFile = linkMeta.isDir() ? new File(selectedDir, linkMeta.getName()) : selectedDir;
            attachToUi();
        } else {
            finish();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        removeFragmentMarker();
    }

    @Override
    public void onPermissionGranted(Bundle args) {
        releaseInformer();
    }

    @Override
    public void onPermissionDenied(Bundle args, boolean proceedYourWay) {
        finish();
    }

    protected void reportEvent(Events.TransferResult result) {
        actionHelper.handleTransferResult(result, getClass());
    }

    protected void onMetaReceived(PublicApi.PublicPathBuilder meta) {
        if (meta.isDir()) {
            unregisterRunningAction();
        } else {
            registerRunningAction();
        }
    }

    @Override
    protected void onPositiveButton(AlertDialogFragment dialog) {
        final PermissionsRequestAction permissionsRequestAction;
        Fragment ownerFragment = getOwnerFragment();
        if (ownerFragment != null) {
            permissionsRequestAction = new PermissionsRequestAction(ownerFragment, this);
        } else {
            permissionsRequestAction = new PermissionsRequestAction(
                    Preconditions2.checkNotNull(getActivity()), this);
        }
        // Only the mode dialog has a positive button, so this is the zip choice; the archive
        // download needs WRITE_EXTERNAL_STORAGE, and onPermissionGranted continues it.
        permissionsRequestAction.buildStatsParams(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionsRequestAction.startIfNotRunning();
    }

    @Override
    public void finishAction(boolean removeDialog) {
        // Cleanup runs before the base finish, so no bus event, tracked metadata result or delayed
        // loading dialog reaches a finished action.
        eventBus.unregister(this);
        subscriptions.clear();
        handler.removeCallbacksAndMessages(null);
        super.finishAction(removeDialog);
    }

    @Override
    public void onSettingsOpened() {
        finish();
    }

    @Override
    protected void onNegativeButton(AlertDialogFragment dialog) {
        String tag = Preconditions2.checkNotNull(dialog.getTag());
        // The mode dialog was built with its raw tag, while the saving dialog was shown through
        // showDialog, so its tag is compared through getDialogKey.
        if (tag.equals("ask_download_mode_dialog")) {
            registerRunningAction();
        } else if (tag.equals(getDialogKey("file_download_in_progress"))) {
            removeFragmentMarker();
        }
    }

    @Override
    protected void onNeutralButton(AlertDialogFragment dialog) {
        // Neutral is the mode dialog's cancel button; with no task created yet it just finishes.
        removeFragmentMarker();
    }

    // Local destination directory for the given entry of the link.
    protected FilePath buildLocalFile(String name) {
        // With targetFile /sdcard/Dl and name sub/a.jpg this builds /sdcard/Dl/sub/a.jpg and
        // returns its parent, /sdcard/Dl/sub.
        return Preconditions2.checkNotNull(FilePath.of(new File(targetFile, name).getAbsolutePath())
                .getParent());
    }

    @Subscribe
    public void on(Events.TransferResult result) {
        if (result.getTimestamp() == downloadTaskId) {
            // A finished transfer for this task is handed to actionHelper before the action ends.
            reportEvent(result);
            finish();
        }
    }

    @Subscribe
    public void on(Events.Retrying retrying) {
        if (retrying.getTimestamp() == downloadTaskId) {
            // Shows the saved-to toast here; the open-file subclass overrides attachInformer to
            // open the file instead.
            attachInformer();
            finish();
        }
    }

    @Subscribe
    public void on(Events.TransferProgress transfer) {
        if (transfer.getTimestamp() == downloadTaskId) {
            FileTransferProgress progress = transfer.getProgress();
            // The dialog shows only the last name of the path being transferred.
            updateProgress(progress, transfer.getValues(),
                    new FilePath(progress.getSrcPath()).getName());
        }
    }

    @Subscribe
    public void on(Events.LinkShared linkShared) {
        // Reference comparison: only the same PublicLink object this action sent in its prepare
        // request matches.
        if (publicLink == linkShared.getLink()) {
            // A fresh id ties every entry of this link to one task, so progress and result events
            // can be matched to it.
            downloadTaskId = downloadQueue.nextId();
            fileSizes = linkShared.getStats();
            showSavingDialog(fileSizes.size() > 1);
            for (Map.Entry<String, Long> entry : fileSizes.entrySet()) {
                queueFile(entry.getKey(), entry.getValue());
            }
        } else if (DebugFlags.logEnabled) {
            AppLog.warning("DownloadPublicFiles",
                    "Something went wrong: expected link: " + publicLink
                            + ", but actual: " + linkShared.getLink());
        }
    }

    @Subscribe
    public void on(Events.Started started) {
        // Started and Cleared events are not filtered by task id, so any such event ends this
        // action with a toast.
        showToastRes(R.string.generic_network_error);
        finish();
    }

    @Subscribe
    public void on(Events.Cleared cleared) {
        showToastRes(R.string.disk_space_alert_files_message);
        finish();
    }
}
