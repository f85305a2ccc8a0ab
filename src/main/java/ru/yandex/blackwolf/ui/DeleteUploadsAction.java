/*
 * Asks the user to confirm stopping uploads, and on confirmation sends a delete-uploads command
 * and stays alive until the event bus reports that uploads have stopped. The constructor injects
 * the dispatcher and the bus, and onAttached shows the dialog. The action finishes either when the
 * dialog is cancelled or after the Stopped event arrives.
 */
package ru.yandex.blackwolf.ui;

import android.content.DialogInterface;

import com.google.common.eventbus.Subscribe;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.commonactions.BaseAction;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.events.Subscriber2;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.upload.DeleteUploadsCommandRequest;
import ru.yandex.blackwolf.upload.UploadCommandSpec;
import ru.yandex.blackwolf.util.AlertDialogFragment;

public class DeleteUploadsAction extends BaseAction implements Subscriber2 {
    @Inject
    RequestListener commandDispatcher;
    @Inject
    EventRegistrar eventBus;

    public DeleteUploadsAction(androidx.fragment.app.FragmentActivity activity2) {
        super(activity2);
        // Fills both injected fields, so they can be used from onAttached onward.
        UploadCommandSpec.INSTANCE.getFromAction(this).injectDeleteAll(this);
    }

    @Override
    public void onAttached() {
        super.onAttached();
        new AlertDialogFragment.Builder(getActivity(), "DeleteUploadsAction").setMessageId(R.string.disk_menu_stop_upload_dialog_msg).setPositiveButton(R.string.disk_menu_stop_upload_dialog_ok, getClickListener()).setNegativeButton(R.string.disk_menu_stop_upload_dialog_cancel, getClickListener()).setOnCancelListener(getCancelListener()).show();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        finish();
    }

    @Override
    protected void onPositiveButton(AlertDialogFragment dialog) {
        super.onPositiveButton(dialog);
        // Registering before the request is sent means a Stopped event posted while the command
        // runs, or right after it, still reaches this action.
        this.eventBus.register(this);
        this.commandDispatcher.onRequest(new DeleteUploadsCommandRequest());
    }

    @Subscribe
    public void on(Events.Stopped event) {
        if (DebugFlags.DEBUG) {
            AppLog.verbose("DeleteUploadsAction", "DeleteUploadsCompleted");
        }
        // Unregistering first keeps a later Stopped event from reaching this action once it has
        // finished.
        this.eventBus.unregister(this);
        finish();
    }
}
