/*
 * Confirm-then-remove action for a single upload queue item. On attach it shows a stop-upload
 * dialog. Confirming sends a DeleteUploadItemCommandRequest with the item id through the injected
 * RequestListener and finishes the action. Cancelling finishes without sending any request. The id
 * is saved state and comes back after recreation.
 */
package ru.yandex.blackwolf.ui;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import com.evernote.android.state.State;

import javax.inject.Inject;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.commonactions.BaseAction;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.upload.UploadCommandSpec;
import ru.yandex.blackwolf.util.AlertDialogFragment;

public class DeleteUploadItemAction extends BaseAction {

    @State long queueItemId;

    @Inject RequestListener operationService;

    public DeleteUploadItemAction(Fragment ownerFragment, long queueItemId) {
        super(ownerFragment);
        this.queueItemId = queueItemId;
        // Fills operationService, which onPositiveButton needs to send the request.
        UploadCommandSpec.INSTANCE.getFromAction(this).injectDeleteItem(this);
    }

    @Override
    public void onAttached() {
        super.onAttached();

        // Both buttons use the same base listener; only the positive path is overridden here.
        new AlertDialogFragment.Builder(getActivity(), "RemoveFromQueueAction")
                .setMessageId(R.string.disk_dialog_stop_upload_message)
                .setPositiveButton(R.string.disk_menu_stop_upload_dialog_ok, getClickListener())
                .setNegativeButton(R.string.disk_menu_stop_upload_dialog_cancel, getClickListener())
                .setOnCancelListener(getCancelListener())
                .show();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        finish();
    }

    @Override
    protected void onPositiveButton(AlertDialogFragment fragment) {
        super.onPositiveButton(fragment);

        // The request goes out first, and only then does the action end.
        operationService.onRequest(new DeleteUploadItemCommandRequest(queueItemId));
        finish();
    }
}
