/*
 * Moves the cache to another storage volume, driven by a confirmation dialog and by events from
 * the command doing the move. After the user confirms, a copy request is sent, and ProgressUpdated
 * events feed one progress dialog. A Collapsed event raises an alert about an existing destination
 * directory; confirming it resends the request with its flag set to true. Completed and Aborted
 * change the dialog text, while Expanded and Scrolled end the action. progressText and
 * progressValues are shared by these handlers so the dialog can be rebuilt with the same text and
 * bar.
 */
package ru.yandex.blackwolf.commonactions;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.common.eventbus.Subscribe;

import javax.inject.Inject;

import ru.yandex.blackwolf.ProgressValues;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.cache.ChangeCachePartitionCommandRequest;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.events.Subscriber2;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.StorageVolumeInfo;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.util.AlertDialogFragment;
import ru.yandex.blackwolf.util.DownloadFileDialogFragment;
import ru.yandex.blackwolf.util.Preconditions2;

public class ChangeCachePartitionAction extends LongAction implements Subscriber2 {

    @Inject
    EventRegistrar eventBus;
    @Inject
    AnalyticsAgent analyticsAgent;
    @Inject
    RequestListener commandService;
    /**
     * Text for the progress dialog. The copy and drop helpers set it, and every progress update
     * applies it again.
     */
    private String progressText;
    /**
     * The last progress received; runStartCallback reapplies it when the action starts again.
     */
    private ProgressValues progressValues;
    /**
     * Picks both the analytics event name and the progress labels.
     */
    private boolean targetPartitionInternal;
    private String cachePartition;

    public ChangeCachePartitionAction(final Fragment item) {
        super(item);
        SingletonHolder.INSTANCE.getFromAction(this).handleChangeCachePartition(this);
    }

    public ChangeCachePartitionAction(final Fragment fragment, final StorageVolumeInfo item) {
        this(fragment);
        // The volume's isRemovable() result is stored as the flag as it stands.
        targetPartitionInternal = item.isRemovable();
        cachePartition = item.getVolume().getPath();
    }

    private void showChangePartitionDialog() {
        final FragmentActivity activity = getActivity();
        // checkNotNull throws when the action has no activity.
        new AlertDialogFragment.Builder(Preconditions2.checkNotNull(activity), "DIALOG_CHANGE_PARTITION")
                .setTitleId(R.string.settings_disk_change_cache_partition_title)
                .setMessageId(R.string.settings_disk_change_cache_partition_message)
                .setNegativeButton(R.string.settings_disk_change_cache_partition_cancel, getClickListener())
                .setPositiveButton(R.string.settings_disk_change_cache_partition_copy, getClickListener())
                .setOnCancelListener(getCancelListener())
                .show();
    }

    private void trackPartitionSelected() {
        analyticsAgent.trackEvent(targetPartitionInternal ? "internal_SD_selected" : "external_SD_selected");
    }

    /**
     * Example: with targetPartitionInternal true, the internal label fills the copy progress
     * message. The dialog then switches to, or is created with, a single bar.
     */
    private void setCopyProgressText() {
        final Object[] objects = new Object[1];
        objects[0] = targetPartitionInternal ?
                getString(R.string.disk_choose_cache_partition_copy_progress_internal) :
                getString(R.string.disk_choose_cache_partition_copy_progress_external_sd);
        progressText = getString(R.string.disk_choose_cache_partition_copy_progress_message, objects);
        setIndeterminate(false);
    }

    private void showDestDirExistsDialog() {
        // The progress dialog is detached before the alert appears. Without an activity, the
        // action just finishes instead.
        detachInformer();
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            new AlertDialogFragment.Builder(activity, "DIALOG_DEST_DIR_EXISTS_ALERT")
                    .setTitleId(R.string.settings_disk_change_cache_partition_title)
                    .setMessageId(R.string.settings_disk_change_cache_dest_dir_exists_alert_message)
                    .setMessageArgs(new String[]{cachePartition})
                    .setNegativeButton(R.string.settings_disk_change_cache_partition_cancel, getClickListener())
                    .setPositiveButton(R.string.settings_disk_change_cache_comfirm_delete, getClickListener())
                    .setOnCancelListener(getCancelListener())
                    .show();
        } else {
            finish();
        }
    }

    /**
     * Updates only a dialog that already exists; when there is none, the values stay stored for
     * runStartCallback.
     */
    private void updateProgress(final ProgressValues progress) {
        progressValues = progress;
        final DownloadFileDialogFragment downloadProgress = initDialogHelper();
        if (downloadProgress != null) {
            downloadProgress.setMessageText(progressText);
            downloadProgress.updateIndividualProgress(progress);
        }
    }

    /**
     * Works like the copy text but uses the drop labels and a message-only dialog. The flag comes
     * from the caller, and Aborted passes it inverted.
     */
    private void showDropProgress(final boolean targetPartitionInternal) {
        final Object[] objects = new Object[1];
        objects[0] = targetPartitionInternal ?
                getString(R.string.disk_choose_cache_partition_drop_progress_internal) :
                getString(R.string.disk_choose_cache_partition_drop_progress_external_sd);
        progressText = getString(R.string.disk_choose_cache_partition_drop_progress_message, objects);
        setIndeterminate(true);
    }

    /**
     * Reuses the current progress dialog by changing its show type, or creates one when there is
     * none.
     */
    private void setIndeterminate(final boolean indeterminate) {
        final DownloadFileDialogFragment helper = initDialogHelper();
        if (helper != null) {
            helper.setShowType(indeterminate ? DownloadFileDialogFragment.ShowType.MESSAGE : DownloadFileDialogFragment.ShowType.ONE_BAR);
        } else {
            createProgressFragment(indeterminate);
        }
    }

    /**
     * Builds a non-cancelable progress dialog, registers it as the action's dialog and gives it
     * the current progressText.
     */
    private void createProgressFragment(final boolean indeterminate) {
        final DownloadFileDialogFragment progress = new DownloadFileDialogFragment();
        progress.setTitleId(R.string.settings_disk_change_cache_partition_title);
        progress.setShowType(DownloadFileDialogFragment.ShowType.ONE_BAR);
        progress.setShowType(indeterminate ? DownloadFileDialogFragment.ShowType.MESSAGE : DownloadFileDialogFragment.ShowType.ONE_BAR);
        progress.setCancelable(false);
        registerDialog(progress);
        progress.setMessageText(progressText);
    }

    @Override
    protected AlertDialogFragment getCurrentDialog() {
        return initDialogHelper();
    }

    @Override
    public void onAttached() {
        super.onAttached();
        eventBus.register(this);
        showChangePartitionDialog();
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        // Finishing waits until the action is started.
        runWhenStarted(this::finish);
    }

    @Override
    protected void onPositiveButton(final AlertDialogFragment alertDialogFragment) {
        // Confirming the partition choice sends the request with false; confirming the
        // existing-directory alert sends it again with true. Any other tag is ignored.
        switch (alertDialogFragment.getTag()) {
            case "DIALOG_CHANGE_PARTITION":
                setCopyProgressText();
                commandService.onRequest(new ChangeCachePartitionCommandRequest(cachePartition, false));
                trackPartitionSelected();
                break;
            case "DIALOG_DEST_DIR_EXISTS_ALERT":
                showDropProgress(targetPartitionInternal);
                commandService.onRequest(new ChangeCachePartitionCommandRequest(cachePartition, true));
                break;
            default:
                break;
        }
    }

    @Override
    public void finishAction(final boolean fromHere) {
        eventBus.unregister(this);
        super.finishAction(fromHere);
    }

    protected DownloadFileDialogFragment initDialogHelper() {
        return (DownloadFileDialogFragment) super.getCurrentDialog();
    }

    @Override
    protected void saveState(final Bundle outState) {
        // Only the target flag and path are saved here; the progress text and values are not.
        super.saveState(outState);
        outState.putBoolean("isTargetPartitionInternal", targetPartitionInternal);
        outState.putString("cachePartition", cachePartition);
    }

    @Override
    public void restoreState(final Bundle instanceState) {
        super.restoreState(instanceState);
        if (instanceState != null) {
            targetPartitionInternal = instanceState.getBoolean("isTargetPartitionInternal");
            // A missing path key throws here.
            cachePartition = Preconditions2.checkNotNull(instanceState.getString("cachePartition"));
        }
    }

    @Override
    public void runStartCallback() {
        super.runStartCallback();
        if (progressValues != null) {
            updateProgress(progressValues);
        }
    }

    @Subscribe
    public void on(final Events.Collapsed event) {
        // Shown only once the action is resumed, because it opens a dialog.
        runWhenResumed(this::showDestDirExistsDialog);
    }

    @Subscribe
    public void on(final Events.Expanded event) {
        // Failure case: an error toast and an analytics event come before the action ends.
        showToastRes(R.string.disk_choose_cache_partition_error_message);
        analyticsAgent.trackEvent("cache_migration_error");
        runWhenStarted(this::finish);
    }

    @Subscribe
    public void on(final Events.Scrolled event) {
        // Ends the action without any message.
        runWhenStarted(this::finish);
    }

    @Subscribe
    public void on(final Events.ProgressUpdated event) {
        updateProgress(event.getProgress());
    }

    @Subscribe
    public void on(final Events.Completed event) {
        // Both handlers change the text only while the progress dialog has started.
        if (isInformerStarted()) {
            setCopyProgressText();
        }
    }

    @Subscribe
    public void on(final Events.Aborted event) {
        if (isInformerStarted()) {
            showDropProgress(!targetPartitionInternal);
        }
    }
}
