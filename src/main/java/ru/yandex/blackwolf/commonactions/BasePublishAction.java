/*
 * Base for long-running actions on a list of items that also listen for events. showProgressDialog
 * builds an indeterminate, cancelable dialog listing the items, and cancelling it sets cancelled
 * before finishing, so subclasses can check the flag.
 */
package ru.yandex.blackwolf.commonactions;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import java.util.Collections;
import java.util.List;

import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.Subscriber2;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.util.ProgressDialogFragment;

public abstract class BasePublishAction extends LongAction implements Subscriber2 {
    protected final EventRegistrar eventRegistry;
    protected final RequestListener jobScheduler;
    protected boolean cancelled;
    /**
     * Empty until the constructor replaces it with the given list.
     */
    protected List<? extends FileItem> items = Collections.emptyList();

    public BasePublishAction(Fragment fragment, List<? extends FileItem> items, EventRegistrar eventRegistry, RequestListener jobScheduler) {
        super(fragment);
        this.items = items;
        this.eventRegistry = eventRegistry;
        this.jobScheduler = jobScheduler;
    }

    protected void showProgressDialog(int contentResId) {
        // Without an attached activity, no dialog is shown and nothing is registered.
        if (getActivity() != null) {
            ProgressDialogFragment dialog = new ProgressDialogFragment();
            dialog.setTitleRes(contentResId);
            dialog.setMessage(BaseFileAction.summarizeItems(getAppContext(), items));
            dialog.setIndeterminate(true);
            dialog.setCancelable(true);
            dialog.setOnCancelListener(getCancelListener());
            registerDialog(dialog);
        }
    }

    @Override
    public void onCancel(DialogInterface unused) {
        cancelled = true;
        finish();
    }
}
