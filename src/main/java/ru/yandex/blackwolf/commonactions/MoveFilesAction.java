/*
 * Specialises BaseCopyMoveAction for moving. It supplies move texts, the analytics prefix, the
 * feed action name and the request type. Its hooks chain the checks: after the offline check it
 * runs the spec-folder loss check, and after the spec-folder check it opens the destination
 * picker. After the unlimited-photo check it confirms offline-file loss. createRequest wraps the
 * chosen items in a MoveCommandRequest, which the base sends.
 */
package ru.yandex.blackwolf.commonactions;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;

import java.util.List;

import ru.yandex.blackwolf.DirInfo;
import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.gallery.actions.DirInfoActionFactory;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.service.CommandRequest;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.util.CompletionSignal;

@AutoFactory(implementing = {DirInfoActionFactory.class, ActionFactory.class})
public class MoveFilesAction extends BaseCopyMoveAction {

    public MoveFilesAction(Fragment fragment,
                           @Provided UserSettings settings,
                           @Provided DiskDatabase diskDatabase,
                           @Provided EventSink eventSink,
                           @Provided RequestListener requestListener,
                           @Provided EventRegistrar registrar,
                           @Provided AnalyticsAgent analytics,
                           DirInfo destination,
                           List<? extends DiskFileItem> items) {
        super(fragment, settings, diskDatabase, eventSink, requestListener, registrar, analytics, destination, items);
        // Only this constructor sets the warning texts for special folders.
        dialogBuilder = new BaseFileAction.DialogTextBuilder()
                .setTitleRes(R.string.disk_move_camera_uploads_warning)
                .setNegativeButton(R.string.social_folder_move_warning)
                .setPositiveButton(R.string.spec_folders_move_warning);
    }

    // This constructor takes no destination or items and leaves dialogBuilder to the base.
    public MoveFilesAction(FragmentActivity fragmentActivity,
                           @Provided UserSettings settings,
                           @Provided DiskDatabase diskDatabase,
                           @Provided EventSink eventSink,
                           @Provided RequestListener requestListener,
                           @Provided EventRegistrar registrar,
                           @Provided AnalyticsAgent analytics) {
        super(fragmentActivity, settings, diskDatabase, eventSink, requestListener, registrar, analytics);
    }

    @Override
    protected int getLossWarningOkButton() {
        return R.string.disk_action_move;
    }

    @Override
    protected void afterUnlimLossCheck() {
        // The offline-file warning applies to the same items the action was created with.
        confirmLoss(R.string.offline_file_move_warning, items);
    }

    @Override
    protected String getAnalyticsEventPrefix() {
        // Prefix for the group-move analytics events.
        return "GROUP_MOVE_FILETYPE";
    }

    @Override
    protected String getFeedActionName() {
        return "move_item";
    }

    @Override
    protected int getProgressTitle() {
        return R.string.moving_files;
    }

    @Override
    protected int getErrorMessage() {
        return R.string.error_when_moving;
    }

    @Override
    protected int getItemErrorMessage() {
        return R.string.error_wrong_when_moving_item;
    }

    @Override
    protected void afterOfflineLossCheck() {
        // Passes the move-specific button text to the spec-folder loss check.
        startLossCheck(items, R.string.spec_folder_loss_warning_move_button);
    }

    @Override
    protected void afterSpecFolderLossCheck() {
        // Opens the picker with a "move here" button and a create-folder prompt for moving, and
        // tags its analytics as "GROUP_MOVE".
        showDestinationPicker(R.string.move_here, R.string.disk_create_folder_prompt_for_moving, "GROUP_MOVE");
    }

    @Override
    protected CommandRequest createRequest(List<? extends FileItem> items, String auth, boolean renameOnConflict, CompletionSignal completionSignal) {
        // The arguments are passed through unchanged; only the request type marks this as a move.
        return new MoveCommandRequest(items, auth, renameOnConflict, completionSignal);
    }

    @Override
    protected int getLossWarningMessage() {
        return R.string.photounlim_loss_dialog_message_move;
    }
}
