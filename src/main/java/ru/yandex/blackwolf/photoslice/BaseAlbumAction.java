/*
 * Base for album actions that send a request and wait for its outcome on the event bus. Attaching
 * calls startOperation, which subscribes to the bus and shows a progress dialog; subclasses then
 * send their request. An EnabledState event is treated as failure. If enabled, it shows a toast
 * and finishes; if not, it offers a retry dialog. A PhotoSelected event hands the resulting Slice
 * to onAlbumReady. finishAction unsubscribes, and dialogHelper carries the dialog state across
 * recreation.
 */
package ru.yandex.blackwolf.photoslice;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.common.eventbus.Subscribe;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.commonactions.BaseAction;
import ru.yandex.blackwolf.commonactions.DialogShowHelper;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.events.Subscriber2;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.util.AlertDialogFragment;
import ru.yandex.blackwolf.util.ProgressDialogFragment;

public abstract class BaseAlbumAction extends BaseAction implements Subscriber2 {

    protected final EventRegistrar eventBus;
    protected final RequestListener commandExecutor;
    private final DialogShowHelper dialogHelper;
    /**
     * Set on the first startOperation and never cleared. It prevents unregistering from the bus
     * before any registration has happened.
     */
    private boolean busRegistered;

    public BaseAlbumAction(
            Fragment attachedFragment,
            EventRegistrar eventBus,
            RequestListener commandExecutor)
    {
        super(attachedFragment);
        this.eventBus = eventBus;
        this.commandExecutor = commandExecutor;
        // Both constructors use the same dialog tag, so dialog state saved by one kind of action
        // is keyed the same way.
        dialogHelper = new DialogShowHelper(this, "CreateAlbumProgress");
    }

    public BaseAlbumAction(
            FragmentActivity attachedActivity,
            EventRegistrar eventBus,
            RequestListener commandExecutor)
    {
        super(attachedActivity);
        this.eventBus = eventBus;
        this.commandExecutor = commandExecutor;
        dialogHelper = new DialogShowHelper(this, "CreateAlbumProgress");
    }

    private void showProgressDialog() {
        ProgressDialogFragment progressDialog = new ProgressDialogFragment();
        progressDialog.setMessageId(getProgressMessageRes());
        progressDialog.setOnCancelListener(getCancelListener());
        dialogHelper.showDialog(progressDialog);
    }

    /**
     * The retry dialog offers cancel and repeat buttons, and cancelling it reaches the same cancel
     * listener as the progress dialog.
     */
    private void showRetryDialog() {
        new AlertDialogFragment.Builder(getActivity(), "RepeatDialog")
                .setTitleId(getFailureTitleRes())
                .setMessageId(getFailureMessageRes())
                .setCancelable(true)
                .setOnCancelListener(getCancelListener())
                .setNegativeButton(R.string.cancel, getClickListener())
                .setPositiveButton(R.string.photos_album_failed_repeat, getClickListener())
                .show();
    }

    /**
     * String resources for the progress text and the failure toast, title and message.
     * onAlbumReady receives the album on success.
     */
    protected abstract int getProgressMessageRes();
    protected abstract int getFailureToastRes();
    protected abstract int getFailureTitleRes();
    protected abstract int getFailureMessageRes();
    protected abstract void onAlbumReady(Slice album);

    @Override
    public void onAttached() {
        super.onAttached();
        startOperation();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        finish();
    }

    @Override
    protected void onPositiveButton(AlertDialogFragment fragment) {
        startOperation();
    }

    @Override
    public void finishAction(boolean success) {
        super.finishAction(success);
        if (busRegistered) {
            eventBus.unregister(this);
        }
    }

    /**
     * Subclasses call this before sending their request, so the subscription exists before any
     * result event can arrive.
     */
    protected void startOperation() {
        busRegistered = true;
        eventBus.register(this);
        showProgressDialog();
    }

    @Override
    protected void saveState(Bundle outState) {
        super.saveState(outState);
        dialogHelper.saveState(outState);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        dialogHelper.restoreState(savedInstanceState);
    }

    /**
     * Failure path: the progress dialog is closed first. The retry dialog is deferred through
     * runWhenStarted.
     */
    @Subscribe
    public void on(Events.EnabledState ev) {
        if (DebugFlags.VERBOSE) {
            AppLog.verbose("BaseAlbumAction", "AlbumOperationFailed");
        }
        dialogHelper.dismissLastShown();
        if (ev.isEnabled()) {
            showToastRes(getFailureToastRes());
            finish();
        } else {
            runWhenStarted(this::showRetryDialog);
        }
    }

    /**
     * Success path: the event's photo is the created or updated album.
     */
    @Subscribe
    public void on(Events.PhotoSelected ev) {
        if (DebugFlags.VERBOSE) {
            AppLog.verbose("BaseAlbumAction", "AlbumOperationSucceeded");
        }
        dialogHelper.dismissLastShown();
        onAlbumReady(ev.getPhoto());
    }

}
