/*
 * Base flow for copying or moving disk items to a folder the user picks. On attach it registers
 * for events and, if any item lies on an unlim photo path, first asks the user to accept a loss
 * warning; either way, subclasses continue in afterUnlimLossCheck. showDestinationPicker opens the
 * folder chooser, and its result, through onActivityResult, starts the operation: analytics, a
 * progress dialog, then a CommandRequest handed to the scheduler. A CountedItem event ends the
 * action with a toast or directory-change events, and finishAction unregisters from events.
 */
package ru.yandex.blackwolf.commonactions;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.DirInfo;
import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.SelectDestinationDirectoryActivity;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.events.Subscriber2;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.provider.DiskItemCursor;
import ru.yandex.blackwolf.service.CommandRequest;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.stats.EventTypeForAnalytics;
import ru.yandex.blackwolf.stats.FileTypesForAnalytics;
import ru.yandex.blackwolf.util.AlertDialogFragment;
import ru.yandex.blackwolf.util.CompletionSignal;
import ru.yandex.blackwolf.util.PathUtils;
import ru.yandex.blackwolf.util.Preconditions2;
import ru.yandex.blackwolf.util.ProgressDialogFragment;
import ru.yandex.util.FilePath;

public abstract class BaseCopyMoveAction extends BaseFileAction implements Subscriber2 {
    private final RequestListener jobScheduler;
    private final EventRegistrar eventRegistrar;
    private final AnalyticsAgent analyticsAgent;
    /**
     * Whether the user asked to create a new folder at the destination; set from the picker's
     * CREATE_DIR extra, and on success it decides whether the parent folder also gets a change
     * event.
     */
    protected boolean createDirectory;
    /**
     * Tracks the progress dialog so it can be dismissed on finish and recognised in onCancel.
     */
    private final DialogShowHelper progressDialogHelper = new DialogShowHelper(this, "copy/move progress");
    /**
     * One signal per action, passed into the request built by startOperation; cancelling the
     * progress dialog fires it.
     */
    private final CompletionSignal cancelSignal = new CompletionSignal();
    /**
     * Destination chosen in the picker; null until onDestinationSelected runs.
     */
    protected String selectedFolder;
    protected final List<? extends DiskFileItem> items;

    /**
     * Order matters: analytics first, then the progress dialog and the end of action mode, and
     * only then the request, so the dialog is already showing when the job starts. The shrink
     * argument carries the createDirectory flag into createRequest.
     */
    private void startOperation(String path, List<? extends DiskFileItem> items, boolean shrink) {
        for (DiskFileItem item : items) {
            // One event per item, named prefix, underscore, type; e.g. a prefix "copy" gives
            // "copy_" followed by the item's FileTypesForAnalytics name.
            this.analyticsAgent.reportEvent(getAnalyticsEventPrefix() + '_' + FileTypesForAnalytics.getType(item).name());
        }
        if (this.analyticsType == EventTypeForAnalytics.STARTED_FROM_FEED) {
            this.analyticsAgent.sendEventWithFlags("feed_action_" + getFeedActionName(), this.analyticsTags);
        }
        ProgressDialogFragment dialog = new ProgressDialogFragment();
        dialog.setTitleRes(getProgressTitle());
        dialog.setMessage(summarizeItems(getAppContext(), items));
        dialog.setOnCancelListener(getCancelListener());
        this.progressDialogHelper.showDialog(dialog);
        finishActionMode();
        this.jobScheduler.onRequest(createRequest(items, path, shrink, this.cancelSignal));
    }

    // The common parent folder of all paths, or the default folder when they differ
    private String findCommonParent(List<String> paths) {
        Set<String> folders = PathUtils.toParentSet(paths);
        // Example: /disk/a/x and /disk/a/y share /disk/a, which is returned; /disk/a/x and
        // /disk/b/y give two parents and fall back to the default folder.
        return folders.size() == 1 ? folders.iterator().next() : DirInfo.DEFAULT_PATH.getPath();
    }

    private void onDestinationSelected(Intent data) {
        // Both extras come from the picker activity; a missing CREATE_DIR means false, and a
        // missing SELECTED_FOLDER leaves selectedFolder null.
        this.createDirectory = data.getBooleanExtra("CREATE_DIR", false);
        this.selectedFolder = data.getStringExtra("SELECTED_FOLDER");
        if (DebugFlags.DEBUG) {
            AppLog.verbose("BaseCopyMoveAction", "onDestinationSelected: " + this.selectedFolder + ", " + this.createDirectory);
        }
        startOperation(this.selectedFolder, this.items, this.createDirectory);
    }

    /**
     * Returns true as soon as one item lies on an unlim photo path; an empty list gives false.
     */
    private boolean hasUnlimItems() {
        for (DiskFileItem item: this.items) {
            if (DiskDatabase.isPhotoUnlimPath(item.getPath())) {
                return true;
            }
        }
        return false;
    }

    protected abstract int getProgressTitle();

    protected abstract String getFeedActionName();

    /**
     * Subclasses build the concrete request here; signal is the action's shared cancel signal.
     */
    protected abstract CommandRequest createRequest(List<? extends FileItem> items, String destination, boolean shrink, CompletionSignal signal);

    protected abstract int getItemErrorMessage();

    protected abstract int getLossWarningOkButton();

    protected abstract int getErrorMessage();

    protected abstract int getLossWarningMessage();

    protected abstract void afterUnlimLossCheck();

    protected abstract String getAnalyticsEventPrefix();


    /**
     * Fragment variant: acts on the given items inside the given directory.
     */
    public BaseCopyMoveAction(Fragment fragment, UserSettings settings, DiskDatabase storageProvider, EventSink eventPoster, RequestListener jobScheduler, EventRegistrar eventRegistrar, AnalyticsAgent analyticsAgent, DirInfo directory, List<? extends DiskFileItem> items) {
        super(fragment, settings, storageProvider, eventPoster, directory);
        this.jobScheduler = jobScheduler;
        this.eventRegistrar = eventRegistrar;
        this.analyticsAgent = analyticsAgent;
        this.items = items;
    }

    /**
     * Activity variant: no items and no directory, so hasUnlimItems is false and onAttached goes
     * straight to afterUnlimLossCheck.
     */
    public BaseCopyMoveAction(FragmentActivity activity, UserSettings settings, DiskDatabase storageProvider, EventSink eventPoster, RequestListener jobScheduler, EventRegistrar eventRegistrar, AnalyticsAgent analyticsAgent) {
        super(activity, settings, storageProvider, eventPoster);
        this.jobScheduler = jobScheduler;
        this.eventRegistrar = eventRegistrar;
        this.analyticsAgent = analyticsAgent;
        this.items = Collections.emptyList();
    }

    @Override
    public void onAttached() {
        super.onAttached();
        // Registered here and unregistered in finishAction, so CountedItem events arrive only
        // while the action is live.
        this.eventRegistrar.register(this);
        if (hasUnlimItems()) {
            // Unlim items need the user to accept the loss dialog first; onPositiveButton resumes
            // with afterUnlimLossCheck.
            showLossWarning(getLossWarningMessage(), getLossWarningOkButton(), R.string.cancel, "UnlimLossDialogTag");
        } else {
            afterUnlimLossCheck();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK; any other result, including a cancelled picker, just finishes
        // the action. A successful result must carry data.
        if (resultCode == -1) {
            onDestinationSelected(Preconditions2.checkNotNull(data));
        } else {
            finish();
        }
    }

    /**
     * Collects every item path for the picker and disables folder creation if any item is on an
     * unlim photo path. The picker opens at the items' common parent and replies through
     * onActivityResult under request code 202.
     */
    protected void showDestinationPicker(int titleRes, int buttonRes, String startFolder) {
        ArrayList<String> itemNames = new ArrayList<>();
        boolean createDirectory = true;
        for (DiskFileItem item : this.items) {
            String itemPath = item.getPath();
            if (DiskDatabase.isPhotoUnlimPath(itemPath)) {
                createDirectory = false;
            }
            itemNames.add(itemPath);
        }
        String baseDir = findCommonParent(itemNames);
        Uri baseUri = DiskItemCursor.buildDiskUri(getAppContext(), baseDir);
        Intent intent = SelectDestinationDirectoryActivity.createIntent(getAppContext(), baseUri, itemNames, titleRes, buttonRes, startFolder, createDirectory);
        startActivityForResult(intent, 202);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Only the progress dialog cancels the running job; other dialogs, such as the loss
        // warning, fall back to BaseFileAction, which just finishes.
        if (dialog == this.progressDialogHelper.getCurrentDialog()) {
            this.cancelSignal.signal();
            finish();
            return;
        }
        super.onCancel(dialog);
    }

    @Override
    protected void onPositiveButton(AlertDialogFragment dialog) {
        // The unlim loss dialog is handled here; the offline and special-folder tags go to
        // BaseFileAction, which throws on any other tag.
        if ("UnlimLossDialogTag".equals(dialog.getTag())) {
            afterUnlimLossCheck();
        } else {
            super.onPositiveButton(dialog);
        }
    }

    @Override
    public void finishAction(boolean cancel) {
        // The dialog is dismissed before the base finish, and unregistering comes last, so no
        // further CountedItem is handled after the action ends.
        this.progressDialogHelper.dismissLastShown();
        super.finishAction(cancel);
        this.eventRegistrar.unregister(this);
    }

    @Override
    protected void saveState(Bundle bundle) {
        // Stores the helper's state in the same bundle as the base state so restoreState can read
        // both back.
        super.saveState(bundle);
        this.progressDialogHelper.saveState(bundle);
    }

    @Override
    public void restoreState(Bundle bundle) {
        super.restoreState(bundle);
        this.progressDialogHelper.restoreState(bundle);
    }

    @Override
    protected void onCreated() {
        // Dismisses any leftover progress dialog and ends the action outright.
        this.progressDialogHelper.dismissLastShown();
        finish();
    }

    @Subscribe
    public void on(Events.CountedItem event) {
        // The count is a result code: 0 success, 1 per-item error naming the item, 2 subclass
        // error, 3 generic failure, 4 locked; any other value shows nothing but still finishes.
        int result = event.getCount();
        if (result == 0) {
            buildStatsParams(this.selectedFolder);
            // On success the destination gets a change event; with createDirectory the parent of
            // the selected path also gets one, e.g. /disk/a/new also posts /disk/a.
            if (this.createDirectory) {
                buildStatsParams(Preconditions2.checkNotNull(FilePath.parse(this.selectedFolder).getParentPath()));
            }
        } else if (result == 1) {
            showFormattedToast(getItemErrorMessage(), event.getTitle());
        } else if (result == 2) {
            showToastRes(getErrorMessage());
        } else if (result == 3) {
            showToastRes(R.string.error_operation_failed);
        } else if (result == 4) {
            showToastRes(R.string.error_locked);
        }
        // finishAction receives true only for code 0.
        finishAction(event.getCount() == 0);
    }
}
