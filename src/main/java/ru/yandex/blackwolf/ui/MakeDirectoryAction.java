/*
 * Runs a create-folder flow. On attach it registers on the event bus and shows a name-input
 * dialog; the create button shows a progress dialog and sends a MakeDirectoryRequest for the
 * current directory. The outcome arrives as a ValueChanged or MessageFailed event, which tracks
 * analytics or shows an error toast and then finishes. Typed text survives recreation through
 * currentText, which saveState fills from the input and initJoinPoints puts back. finishAction
 * undoes the attach steps by dismissing the progress dialog, unregistering from the bus and
 * dropping the view references.
 */
package ru.yandex.blackwolf.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evernote.android.state.State;
import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.google.common.eventbus.Subscribe;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.DirInfo;
import ru.yandex.blackwolf.NavigationActivity;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.commonactions.ActionFactory;
import ru.yandex.blackwolf.commonactions.BaseFileAction;
import ru.yandex.blackwolf.commonactions.DialogShowHelper;
import ru.yandex.blackwolf.commonactions.MakeDirectoryRequest;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.events.Subscriber2;
import ru.yandex.blackwolf.remote.exceptions.ConflictException;
import ru.yandex.blackwolf.remote.exceptions.DuplicateFolderException;
import ru.yandex.blackwolf.remote.exceptions.RemoteExecutionException;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.stats.EventTypeForAnalytics;
import ru.yandex.blackwolf.util.Preconditions2;
import ru.yandex.blackwolf.util.ProgressDialogFragment;
import ru.yandex.blackwolf.view.InputDialogBuilder;
import ru.yandex.util.FilePath;

@AutoFactory(implementing = ActionFactory.class)
public class MakeDirectoryAction extends BaseFileAction implements Subscriber2 {

    /**
     * Holds the progress dialog so finishAction can dismiss the last one shown, whether the
     * request succeeded, failed or was cancelled.
     */
    private final DialogShowHelper progressHelper = new DialogShowHelper(this, "make directory progress");
    /**
     * The activity constructor fixes this to false, so the new folder can be opened only when the
     * action was built with a fragment.
     */
    private final boolean openAfterCreate;
    private final AnalyticsAgent analytics;
    private final EventRegistrar eventBus;
    private final RequestListener requestService;
    /**
     * Set from the dialog in initJoinPoints and cleared in finishAction; saveState reads it, so
     * once it is null no text is saved.
     */
    private EditText nameInput;
    @State
    String currentText;
    private androidx.appcompat.app.AlertDialog dialog;

    public MakeDirectoryAction(Fragment fragment, @Provided UserSettings userSettings,
                               @Provided DiskDatabase diskDatabase, @Provided EventSink eventSink,
                               @Provided RequestListener requestService, @Provided EventRegistrar eventBus,
                               @Provided AnalyticsAgent analytics, DirInfo dirInfo, boolean openAfterCreate) {
        super(fragment, userSettings, diskDatabase, eventSink, dirInfo);
        this.requestService = requestService;
        this.eventBus = eventBus;
        this.analytics = analytics;
        this.openAfterCreate = openAfterCreate;
    }

    public MakeDirectoryAction(FragmentActivity fragmentActivity, @Provided UserSettings userSettings,
                               @Provided DiskDatabase diskDatabase, @Provided EventSink eventSink,
                               @Provided RequestListener requestService, @Provided EventRegistrar eventBus, @Provided AnalyticsAgent analytics) {
        super(fragmentActivity, userSettings, diskDatabase, eventSink);
        this.requestService = requestService;
        this.eventBus = eventBus;
        this.analytics = analytics;
        this.openAfterCreate = false;
    }

    /**
     * Trims the name before use, so "  Photos " becomes "Photos", and shows it in the progress
     * dialog before sending the request.
     */
    private void onCreateClicked(EditText nameInput, DialogInterface dialog, int which) {
        String newDirName = nameInput.getText().toString().trim();
        ProgressDialogFragment progressFragment = new ProgressDialogFragment();
        progressFragment.setMessageId(R.string.disk_creating_folder_msg);
        progressFragment.setMessage(newDirName);
        progressFragment.setOnCancelListener(getCancelListener());
        progressHelper.showDialog(progressFragment);
        // Without this, the dismissal that follows the click would reach onDialogDismissed and end
        // the action while the request is still pending.
        this.dialog.setOnDismissListener(null);

        // checkNotNull requires the action to have a directory path; the two on methods below
        // react to the outcome.
        requestService.onRequest(new MakeDirectoryRequest(Preconditions2.checkNotNull(getDirectoryPath()), newDirName));
    }

    private void onCancelClicked(DialogInterface dialog, int which) {
        finish();
    }

    private void showCreateError(Events.MessageFailed event) {
        // The event's message carries the folder name, which both error strings interpolate.
        String newDirName = event.getMessage();
        String message;
        try {
            // Rethrowing the stored exception lets the catch clauses pick the message by type;
            // only the duplicate-folder (WebDAV) or conflict (REST 409) and remote-execution cases
            // are handled here.
            throw event.getException();
        } catch (DuplicateFolderException | ConflictException ex) {
            if (DebugFlags.DEBUG) {
                AppLog.debug("MakeDirectoryAction", "Folder " + newDirName + "already exists");
            }
            message = getString(R.string.disk_folder_already_exist_msg, newDirName);
        } catch (RemoteExecutionException re) {
            if (DebugFlags.DEBUG) {
                AppLog.verbose("MakeDirectoryAction", "Exception occured: newDirName=" + newDirName, re);
            }
            message = getString(R.string.disk_creating_folder_error, newDirName);
        }
        showToast(message);
    }

    /**
     * Passes the parent path and the folder's own name to the host, so a/b/New becomes parent a/b
     * and name New. Nothing happens once the action has no activity, and the cast requires the
     * host to be a NavigationActivity.
     */
    private void openCreatedDirectory(FilePath dir) {
        NavigationActivity navActivity = (NavigationActivity) getActivity();
        if (navActivity != null) {
            navActivity.onActionSelected(Preconditions2.checkNotNull(dir.getParentPath()), dir.getName(), false);
        }
    }

    @Override
    public void onAttached() {
        super.onAttached();
        eventBus.register(this);
        initJoinPoints();
    }

    /**
     * Builds and shows the name dialog, both on attach and on restore with saved state. Input is
     * limited by a file-name filter and 255 characters, subclasses may adjust the builder before
     * the edit text is taken, and saved text is put back.
     */
    private void initJoinPoints() {
        InputDialogBuilder builder = new InputDialogBuilder(Preconditions2.checkNotNull(getActivity()));
        builder.addFilter(ru.yandex.blackwolf.view.InputFilters.FILE_NAME);
        builder.setMaxLength(255);
        configureDialog(builder);
        nameInput = builder.getEditText();
        if (currentText != null) {
            builder.setText(currentText);
        }
        dialog = builder.setTitle(R.string.disk_create_folder_title)
                .setPositiveButton(R.string.create, createClickListener(builder.getEditText()))
                .setNegativeButton(R.string.cancel, (dialog, w) -> onCancelClicked(dialog, w))
                .setOnDismissListener(dialog -> onDialogDismissed(dialog))
                .show();
    }

    /**
     * Any dismissal except the one that follows a create click, including the one from detach, ends the action.
     */
    private void onDialogDismissed(DialogInterface dialog) {
        finish();
    }

    /**
     * Hook for subclasses; it runs after the default filter and length are set and before the text
     * and buttons, so overrides can replace those limits.
     */
    protected void configureDialog(InputDialogBuilder builder) {

    }

    /**
     * Reports the event under its own name and, when started from the feed, again with a feed_
     * prefix, e.g. CREATE_NEW_FOLDER and feed_CREATE_NEW_FOLDER.
     */
    private void trackCreation(String event) {
        analytics.track(event);
        if (analyticsType == EventTypeForAnalytics.STARTED_FROM_FEED) {
            analytics.track("feed_" + event);
        }
    }

    /**
     * Releases everything set up on attach before the base class finishes.
     */
    @Override
    public void finishAction(boolean canceled) {
        progressHelper.dismissLastShown();
        eventBus.unregister(this);
        nameInput = null;
        dialog = null;

        super.finishAction(canceled);
    }

    @Override
    protected void saveState(Bundle outState) {
        super.saveState(outState);
        currentText = nameInput == null ? null : nameInput.getText().toString();
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        if (savedInstanceState != null) {
            initJoinPoints();
        }
    }

    @Override
    protected void detach() {
        super.detach();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Protected so subclasses can replace the create behaviour; the given edit text is captured so
     * the click reads the name from it.
     */
    protected DialogInterface.OnClickListener createClickListener(EditText nameInput) {
        return ((dialog, which) -> onCreateClicked(nameInput, dialog, which));
    }

    @Subscribe
    public void on(Events.ValueChanged event) {
        trackCreation("CREATE_NEW_FOLDER");
        if (openAfterCreate) {
            FilePath newDir = event.getValue();
            openCreatedDirectory(newDir);
        }
        finish();
    }

    @Subscribe
    public void on(Events.MessageFailed event) {
        showCreateError(event);
        finish();
    }

}
