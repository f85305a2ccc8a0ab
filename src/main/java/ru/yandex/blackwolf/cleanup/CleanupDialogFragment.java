/*
 * Alert dialog fragment that serves as the view for a CleanupDialogPresenter. onCreate injects
 * dependencies through CleanupModelHolder, sets the default title and both buttons, then builds
 * the presenter with a resource-backed data source and the push flag from the arguments.
 * applyDialogArguments inflates the layout, finds the checkbox and message views, and posts the
 * presenter's attach to the main-thread handler. The presenter then drives the UI through the
 * CleanupDialogView methods, while button clicks and checkbox changes flow back to it and to
 * analytics. onDestroyView drops any pending attach and releases the presenter, and presenter
 * state is saved into the fragment's bundle.
 */
package ru.yandex.blackwolf.cleanup;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.permission.PermissionCallbacks;
import ru.yandex.blackwolf.permission.SecondaryStorageActionFactory;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.util.AlertDialogFragment;
import ru.yandex.blackwolf.util.Preconditions2;

public class CleanupDialogFragment extends AlertDialogFragment
        implements DialogInterface.OnClickListener, CleanupDialogView {

    @Inject
    AnalyticsAgent statsReporter;
    @Inject
    Provider<SecondaryStorageActionFactory> permissionManagerProvider;
    @Inject
    CleanupDialogPresenterFactory presenterFactory;

    /**
     * Created in createPresenter; setExcludeRecentChecked detaches and reattaches it around
     * programmatic changes.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener;
    private TextView messageView;
    private CheckBox excludeRecentCheckBox;
    private CleanupDialogPresenter presenter;
    /**
     * Bound to the main looper; its pending attach is removed in onDestroyView.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Requires the alert dialog to already exist. hideCleanButton passes a null label, which is
     * set as the text before the button is hidden.
     */
    private void showButton(int butId, boolean show, String butLabel) {
        Button but = Preconditions2.checkNotNull(getAlertDialog()).getButton(butId);
        but.setText(butLabel);
        but.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void initPresenter(Bundle savedInstanceState) {
        presenter.attach(this, savedInstanceState);
    }

    /**
     * The presenter is updated before the on or off analytics event is reported.
     */
    private void onExcludeRecentChanged(CompoundButton button, boolean isChecked) {
        presenter.onExcludeRecentChanged(isChecked);
        statsReporter.reportEvent(isChecked ? "clean_local_gallery_dialog/only_old/on" : "clean_local_gallery_dialog/only_old/off");
    }

    private void initJoinPoints() {
        setTitleId(R.string.cleanup_dialog_default_title);
        setButton(DialogInterface.BUTTON_POSITIVE, R.string.cleanup_dialog_clean_btn, this);
        setButton(DialogInterface.BUTTON_NEGATIVE, R.string.cleanup_dialog_cancel_btn, this);
    }

    private void createPresenter() {
        // The data source reads strings from this fragment's context; the push flag comes from the
        // fragment arguments.
        presenter = presenterFactory.create(new CleanupDialogNativeApiImpl(requireContext()), isFromPush());
        checkedListener = this::onExcludeRecentChanged;
    }

    /**
     * Returns false when there are no arguments or when the key is absent, because
     * Bundle.getBoolean defaults to false.
     */
    private boolean isFromPush() {
        Bundle arguments = getArguments();
        //noinspection SimplifiableIfStatement
        if (arguments == null)
            return false;

        return arguments.getBoolean("arg_from_push");
    }

    @Override
    public void hideExcludeRecent() {
        excludeRecentCheckBox.setVisibility(View.GONE);
    }

    @Override
    protected void applyDialogArguments(AlertDialog alertDialog, Bundle inState) {
        // The layout id is set ahead of the superclass call, and the content layout read afterward
        // is expected to be non-null.
        setViewId(R.layout.f_cleanup_dialog);
        super.applyDialogArguments(alertDialog, inState);
        excludeRecentCheckBox = (CheckBox) Preconditions2.checkNotNull(getContentLayout()).findViewById(R.id.cleanup_exclude_recent);
        messageView = (TextView) getContentLayout().findViewById(R.id.cleanup_message);
        // Attach is deferred until after this method returns, so the views found above are already
        // assigned; onDestroyView removes the task if it has not run yet.
        uiHandler.post(() -> initPresenter(inState));
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void requestStoragePermission(String title, PermissionCallback callback) {
        // Adapts the view callback to the permission module's callback type
        PermissionCallbacks callbacks = new PermissionCallbacks() {
            @Override
            public void onGranted() {
                callback.onAllowed();
            }

            @Override
            public void onDenied() {
                callback.onDenied();
            }
        };

        // A fresh factory is taken from the provider on each request, and the action starts
        // immediately with the hosting activity; the result arrives only through the callbacks.
        permissionManagerProvider.get().createAction(
                requireActivity(),
                title,
                callbacks).start();
    }

    @Override
    public void setExcludeRecentChecked(boolean checked) {
        // The listener is removed while the state is set, so presenter-driven changes do not loop
        // back into onExcludeRecentChanged or report an analytics event.
        excludeRecentCheckBox.setVisibility(View.VISIBLE);
        excludeRecentCheckBox.setOnCheckedChangeListener(null);
        excludeRecentCheckBox.setChecked(checked);
        excludeRecentCheckBox.setOnCheckedChangeListener(checkedListener);
    }

    @Override
    public void hideCleanButton() {
        showButton(DialogInterface.BUTTON_POSITIVE, false, null);
    }

    @Override
    public void setMessage(String msg) {
        messageView.setText(msg);
    }

    @Override
    public void showCleanButton(String label) {
        showButton(DialogInterface.BUTTON_POSITIVE, true, label);
    }

    @Override
    public void showCloseButton(String label) {
        showButton(DialogInterface.BUTTON_NEGATIVE, true, label);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Positive starts cleanup and negative asks the presenter to check again, each followed by
        // its analytics event; any other button is only logged when verbose logs are on.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                presenter.startCleanup();
                statsReporter.reportEvent("clean_local_gallery_dialog/start");
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                // Closing a dialog opened from the notification puts the next check off.
                presenter.checkForCleanup();
                statsReporter.reportEvent("clean_local_gallery_dialog/close");
                break;
            default:
                if (DebugFlags.verboseLogs) {
                    AppLog.warning("CleanupDialogFragment", "Unexpected button click:" + which);
                }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before createPresenter, which reads the injected presenterFactory.
        CleanupModelHolder.INSTANCE.getFromFragment(this)
                .injectFragment(this);

        initJoinPoints();
        createPresenter();
    }

    @Override
    public void onDestroyView() {
        // Pending posts are cleared first, so a queued attach cannot run on a presenter that has
        // already been released.
        uiHandler.removeCallbacksAndMessages(null);
        presenter.release();
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The presenter writes its own state into the same bundle, which applyDialogArguments
        // later passes to attach.
        presenter.saveState(outState);
    }
}
