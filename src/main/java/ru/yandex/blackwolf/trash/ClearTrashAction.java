/*
 * Asks the user to confirm emptying the trash and, on the positive button, queues the clear-all
 * operation through the RequestListener. The dialog is shown once the action is attached, and
 * cancelling it ends the action without queuing anything.
 */
package ru.yandex.blackwolf.trash;

import android.content.DialogInterface;

import javax.inject.Inject;

import androidx.fragment.app.FragmentActivity;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.commonactions.BaseAction;
import ru.yandex.blackwolf.files.FilesComponentHolder;
import ru.yandex.blackwolf.operation.AddToOperationQueueCommandRequest;
import ru.yandex.blackwolf.operation.TrashOperationFactory;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.util.AlertDialogFragment;

public class ClearTrashAction extends BaseAction {
    @Inject AnalyticsAgent statsTracker;
    private final TrashOperationFactory operationQueue;
    @Inject RequestListener service;

    public ClearTrashAction(FragmentActivity activity, TrashOperationFactory operationQueue) {
        super(activity);
        this.operationQueue = operationQueue;
        // Injection must run before onPositiveButton, which uses the injected service.
        FilesComponentHolder.instance.getFromAction(this).inject(this);
        // Overwrites any injected statsTracker with the instance looked up from the activity.
        this.statsTracker = AnalyticsAgent.getInstance(activity);
        this.statsTracker.reportEvent("trash_clear");
    }

    /**
     * Back or an outside tap on the cancelable dialog ends the action with no request sent.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        finish();
    }

    @Override
    public void onAttached() {
        super.onAttached();
        showConfirmDialog();
    }

    private void showConfirmDialog() {
        new AlertDialogFragment.Builder(getActivity(), "ClearTrashActionWarnDialog").setTitleId(R.string.trash_clear_dlg_title).setMessageId(R.string.trash_clear_dlg_msg).setCancelable(true).setOnCancelListener(getCancelListener()).setNegativeButton(R.string.cancel, getClickListener()).setPositiveButton(R.string.trash_clear_dlg_ok, getClickListener()).show();
    }

    @Override
    protected void onPositiveButton(AlertDialogFragment dialog) {
        // The clear operation is wrapped in an AddToOperationQueueCommandRequest, so it is handed
        // to the service's queue rather than executed here; the action then finishes.
        this.service.onRequest(new AddToOperationQueueCommandRequest(this.operationQueue.clearOperation()));
        finish();
    }
}
