/*
 * Asks the user to switch accounts after an account mismatch, then runs the switch behind a
 * progress dialog. onAttached subscribes to events and shows the mismatch dialog. Its positive
 * button shows a cleanup progress dialog and sends ChangeAccountCommandRequest. The Grouped event
 * or any cancel ends the action, and finishAction unsubscribes.
 */
package ru.yandex.blackwolf.commonactions;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import com.google.common.eventbus.Subscribe;

import javax.inject.Inject;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.events.Subscriber2;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.util.AlertDialogFragment;
import ru.yandex.blackwolf.util.ProgressDialogFragment;

public class ChangeAccountAction extends LongAction implements Subscriber2 {
    @Inject
    EventRegistrar eventBus;
    @Inject
    RequestListener commandService;

    public ChangeAccountAction(final FragmentActivity activity) {
        super(activity);
        // Fills the @Inject fields; they are null until this call returns.
        SingletonHolder.INSTANCE.getFromAction(this).handleChangeAccount(this);
    }

    /**
     * Registers a non-cancelable, indeterminate cleanup dialog as the action's current dialog.
     */
    private void attachInformer() {
        final ProgressDialogFragment informer = new ProgressDialogFragment();
        informer.setMessageId(R.string.cleanup);
        informer.setIndeterminate(true);
        informer.setCancelable(false);
        informer.setOnCancelListener(getCancelListener());
        registerDialog(informer);
    }

    private void initDialogHelper() {
        new AlertDialogFragment.Builder(getActivity(), "DIALOG_ACCOUNT_MISMATCH_ERROR")
                .setMessageId(R.string.deep_link_account_mismatch_error_dlg_msg)
                .setPositiveButton(R.string.deep_link_change_account, getClickListener())
                .setNegativeButton(R.string.cancel, getClickListener())
                .setOnCancelListener(getCancelListener())
                .show();
    }

    @Override
    public void onAttached() {
        super.onAttached();
        eventBus.register(this);
        initDialogHelper();
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        // Cancelling any of this action's dialogs ends it.
        finish();
    }

    @Override
    protected void onPositiveButton(final AlertDialogFragment informer) {
        // The switch starts only when getCurrentDialog reports no dialog; otherwise the tap does
        // nothing.
        if (getCurrentDialog() == null) {
            attachInformer();
            commandService.onRequest(new ChangeAccountCommandRequest());
        }
    }

    @Override
    public void finishAction(final boolean fromHere) {
        // Unsubscribes before the base finishes, so no further events reach the ended action.
        eventBus.unregister(this);
        super.finishAction(fromHere);
    }

    @Override
    protected void onCreated() {
        super.onCreated();
        eventBus.register(this);
    }

    @Subscribe
    public void on(final Events.Grouped event) {
        finish();
    }
}
