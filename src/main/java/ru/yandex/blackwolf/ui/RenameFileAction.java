/*
 * Renames one disk item through a chain of steps. onAttached asks the user to confirm losing
 * offline copies, afterOfflineLossCheck runs the special-folder loss check, and
 * afterSpecFolderLossCheck logs analytics and opens RenameDialogFragment with the current name.
 * Confirming the dialog reads the trimmed name, shows a progress dialog, subscribes to the event
 * bus and sends a RenameCommandRequest. onRenameResult then unsubscribes, hides the progress and
 * reports the outcome from the event's count. Callbacks are told apart by the rename_dialog tag,
 * so cancelling or declining that dialog finishes the action while other dialogs fall through to
 * BaseFileAction.
 */
package ru.yandex.blackwolf.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.google.common.eventbus.Subscribe;

import java.util.Collections;
import java.util.List;

import ru.yandex.blackwolf.DirInfo;
import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.commonactions.BaseFileAction;
import ru.yandex.blackwolf.commonactions.DialogShowHelper;
import ru.yandex.blackwolf.commonactions.RenameCommandRequest;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.events.Subscriber2;
import ru.yandex.blackwolf.gallery.actions.DirEntryActionFactory;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.stats.FileTypesForAnalytics;
import ru.yandex.blackwolf.util.AlertDialogFragment;
import ru.yandex.blackwolf.util.Preconditions2;
import ru.yandex.blackwolf.util.ProgressDialogFragment;
import ru.yandex.blackwolf.util.UiTools;
import ru.yandex.blackwolf.view.DialogButtons.DialogButton;
import ru.yandex.blackwolf.view.InputBinder;
import ru.yandex.blackwolf.view.InputStyles;
import ru.yandex.blackwolf.view.InputValidator;

/**
 * Компонент UI, осуществляющий работу переименования
 */
@AutoFactory(implementing = DirEntryActionFactory.class)
public class RenameFileAction extends BaseFileAction implements Subscriber2 {

    private final DiskFileItem item;

    private final RequestListener commandSender;
    private final AnalyticsAgent statsLogger;

    /**
     * Helper that shows the rename progress dialog and is saved and restored with the action's
     * state.
     */
    private final DialogShowHelper progressDialog;

    private final EventRegistrar eventBus;

    /**
     * Set from the dialog input in onPositiveButton before startRename sends it, and reused by
     * onRenameResult for the already-exists message.
     */
    private String newName;

    public RenameFileAction(Fragment fragment,
                     DirInfo dirInfo,
                     DiskFileItem item,
                     @Provided UserSettings settings,
                     @Provided DiskDatabase diskDatabase,
                     @Provided EventSink eventSink,
                     @Provided RequestListener commandSender,
                     @Provided AnalyticsAgent statsLogger,
                     @Provided EventRegistrar eventBus) {
        super(fragment, settings, diskDatabase, eventSink, dirInfo);
        this.item = item;
        this.commandSender = commandSender;
        this.statsLogger = statsLogger;
        this.eventBus = eventBus;

        this.progressDialog = new DialogShowHelper(this, "rename progress");

        dialogBuilder = new DialogTextBuilder()
                .setTitleRes(R.string.disk_rename_camera_uploads_warning)
                .setNegativeButton(R.string.social_folder_rename_warning);
    }

    /**
     * Dialog with a single-line name field. Its text and initial selection end travel in the
     * fragment arguments, so they are available when applyDialogArguments builds the input.
     */
    public static class RenameDialogFragment extends AlertDialogFragment {

        private EditText nameInput;

        public static RenameDialogFragment newInstance(RenameFileAction action, String currentText,
                                                       int endSelection) {

            final DialogInterface.OnClickListener listener = action.getClickListener();
            RenameDialogFragment dialog = new RenameDialogFragment();
            dialog.setTitleId(R.string.disk_rename_folder_title);
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, R.string.disk_rename_folder_ok_button, listener);
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, R.string.disk_rename_folder_cancel_button, listener);
            dialog.setOnCancelListener(action.getCancelListener());
            dialog.setViewId(R.layout.single_line_input);

            final Bundle args = dialog.getArguments();
            args.putString("arg_text", currentText);
            args.putInt("arg_selection_end", endSelection);
            dialog.setArguments(args);

            return dialog;
        }

        /**
         * Binds the positive button to the name input with the default style and an
         * InputValidator, then attaches that button to the built dialog.
         */
        private void addButtons(AlertDialog dialog) {
            final DialogButton positiveButton = new DialogButton(DialogInterface.BUTTON_POSITIVE);
            final InputBinder binder = InputBinder.bind(positiveButton, nameInput);
            binder.setStyle(InputStyles.DEFAULT);
            binder.setValidator(new InputValidator());
            ((DialogButton) binder.getButton()).attach(dialog);
        }

        private void setupInput() {
            nameInput = (EditText) getContentLayout().findViewById(R.id.single_line);

            // Caps the name at 255 characters.
            nameInput.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(255)
            });

            final Bundle args = getArguments();
            String arg = args.getString("arg_text");
            final int selectionEnd = args.getInt("arg_selection_end");
            // A selection end of 0 or less means the whole name is selected. Example: "photo.jpg"
            // gives 5 and selects "photo", while "README" gives -1 and ".profile" gives 0, so both
            // select the full text.
            final int textEnd = selectionEnd > 0 ? selectionEnd : Preconditions2.checkNotNull(arg).length();

            nameInput.setText(arg);
            nameInput.setSelection(0, textEnd);

            nameInput.requestFocus();
            // Posted so the keyboard is requested after the current setup has finished.
            // getContext() is null once the fragment is detached, in which case nothing is shown.
            nameInput.post(() -> showKeyboard());
        }

        private void showKeyboard() {
            Context context = getContext();
            if (context != null) {
                UiTools.showKeyboard(context, nameInput);
            }
        }

        public EditText getNameInput() {
            return nameInput;
        }

        @Override
        protected void applyDialogArguments(AlertDialog dialog, Bundle state) {
            super.applyDialogArguments(dialog, state);
            // The input is set up before addButtons because the binder needs nameInput to be
            // assigned.
            setupInput();
            addButtons(dialog);
        }
    }

    private void showRenameDialog() {
        final FragmentManager manager = Preconditions2.checkNotNull(
                Preconditions2.checkNotNull(getActivity()).getSupportFragmentManager());
        final String initial = item.getName();
        final int selectionEnd;

        // Directories get their full name selected. Files are selected up to the last dot, which
        // leaves the extension out; a name without a dot yields -1, which setupInput treats as the
        // whole name.
        if (item.isDirectory()) {
            selectionEnd = initial.length();
        } else {
            selectionEnd = initial.lastIndexOf(".");
        }

        // This tag must match isRenameDialog so that the button and cancel callbacks are routed to
        // the rename branches.
        RenameDialogFragment.newInstance(this, initial, selectionEnd)
                .show(manager, "rename_dialog");
    }

    private void startRename() {
        finishActionMode(); // закрываем мод множественного выбора.

        ProgressDialogFragment dialog = new ProgressDialogFragment();
        dialog.setMessageId(R.string.disk_rename_folder_processing_msg);
        dialog.setMessageArgs(item.getName());
        dialog.setOnCancelListener(getCancelListener());
        progressDialog.showDialog(dialog);

        // Registered just before the request is sent, so onRenameResult sees only the result of
        // this rename.
        eventBus.register(this);

        commandSender.onRequest(new RenameCommandRequest(item, newName));
    }

    private void trackRenameStats() {
        // Without an analytics type, the generic item_rename event is sent. Renames started from
        // the feed send feed_action_item_rename with analyticsTags, and any other type also falls
        // back to item_rename.
        if (analyticsType == null) {
            statsLogger.trackEvent("item_rename");
            return;
        }

        switch (analyticsType) {
            case STARTED_FROM_FEED:
                statsLogger.sendEventWithFlags("feed_action_item_rename", analyticsTags);
                break;
            default:
                statsLogger.trackEvent("item_rename");
        }
    }

    @Override
    protected void afterOfflineLossCheck() {
        // Next step after the offline check: the special-folder loss check for this item, with the
        // rename wording on its button.
        startLossCheck(Collections.singletonList(item), R.string.spec_folder_loss_warning_rename_button);
    }

    @Override
    protected void afterSpecFolderLossCheck() {
        statsLogger.trackEvent("RENAME_FILETYPE_" + FileTypesForAnalytics.getType(item).name());

        trackRenameStats();

        showRenameDialog();
    }

    @Override
    public void onAttached() {
        super.onAttached();
        confirmLoss(R.string.offline_file_rename_warning, Collections.singletonList(item));
    }

    private boolean isRenameDialog(AlertDialogFragment dialog) {
        return "rename_dialog".equals(dialog.getTag());
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (isRenameDialog((AlertDialogFragment) dialog)) {
            finish();
        } else {
            super.onCancel(dialog);
        }
    }

    @Override
    protected void onPositiveButton(AlertDialogFragment dialog) {
        if (isRenameDialog(dialog)) {
            // Trimmed, so "  report.txt " is sent as "report.txt".
            newName = ((RenameDialogFragment) dialog).getNameInput().getText().toString().trim();
            startRename();
        } else {
            super.onPositiveButton(dialog);
        }
    }

    @Override
    protected boolean hasOfflineItems(List<? extends DiskFileItem> items) {
        // True when any item is marked for offline use or counted as offline by isOfflineItem; an
        // empty list gives false.
        for (DiskFileItem item : items) {
            if (item.getOfflineMark() == FileItem.OfflineMark.MARKED ||
                    isOfflineItem(item)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void saveState(Bundle state) {
        // The progress dialog state is saved before the base state and restored after it, in
        // restoreState.
        progressDialog.saveState(state);
        super.saveState(state);
    }

    @Override
    protected void onNegativeButton(AlertDialogFragment dialog) {
        if (isRenameDialog(dialog)) {
            finish();
        } else {
            super.onNegativeButton(dialog);
        }
    }

    @Override
    public void restoreState(Bundle state) {
        super.restoreState(state);
        progressDialog.restoreState(state);
    }

    @Subscribe
    public void onRenameResult(Events.CountChanged event) {
        // Unregistering first means only one result event is handled for each rename.
        eventBus.unregister(this);

        progressDialog.dismissLastShown();

        boolean finish = false;

        // 0 means success and finishes with true. 1 reports that the new name already exists, 2 a
        // rename error for the old name, and 3 a locked item. Any other count shows nothing and
        // finishes with false.
        switch (event.getCount()) {
            case 0:
                finish = true;
                break;
            case 1:
                showFormattedToast(R.string.disk_folder_already_exist_msg, newName);
                break;
            case 2:
                showFormattedToast(R.string.disk_rename_error_msg, item.getName());
                break;
            case 3:
                showToastRes(R.string.error_locked);
        }
        finishAction(finish);
    }
}
