/*
 * Copy action built on BaseCopyMoveAction, which supplies the flow; this class fills in the copy
 * texts, analytics names and request type. AutoFactory creates a factory implementing
 * DirActionFactory and ActionFactory. Its @Provided parameters come from injection and the
 * remaining ones from the caller. Once the base reaches afterUnlimLossCheck, the destination
 * picker opens, and the base later calls createRequest to build a CopyCommandRequest.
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
import ru.yandex.blackwolf.gallery.actions.DirActionFactory;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.service.CommandRequest;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.util.CompletionSignal;

@AutoFactory(implementing = {DirActionFactory.class, ActionFactory.class})
public class CopyFilesAction extends BaseCopyMoveAction {

    // For a copy with a known directory and item list, taken together with the fragment.
    public CopyFilesAction(final Fragment fragment, @Provided final UserSettings userSettings, @Provided final DiskDatabase diskDatabase,
                           @Provided final EventSink eventSink, @Provided final RequestListener commandService, @Provided final EventRegistrar eventRegistrar,
                           @Provided final AnalyticsAgent statsTracker, final DirInfo dirInfo, final List<? extends DiskFileItem> items) {
        super(fragment, userSettings, diskDatabase, eventSink, commandService, eventRegistrar, statsTracker, dirInfo, items);
    }

    // Activity-only form: no directory or items are given here.
    public CopyFilesAction(final FragmentActivity activity, @Provided final UserSettings userSettings, @Provided final DiskDatabase diskDatabase,
                           @Provided final EventSink eventSink, @Provided final RequestListener commandService, @Provided final EventRegistrar eventRegistrar,
                           @Provided final AnalyticsAgent statsTracker) {
        super(activity, userSettings, diskDatabase, eventSink, commandService, eventRegistrar, statsTracker);
    }

    // Opens the destination picker with the copy-here button and the copy-specific prompt for
    // creating a folder.
    private void showCopyPicker() {
        showDestinationPicker(R.string.copy_here, R.string.disk_create_folder_prompt_for_copying, "GROUP_COPY");
    }

    @Override
    protected int getLossWarningOkButton() {
        return R.string.disk_action_copy;
    }

    @Override
    protected void afterUnlimLossCheck() {
        showCopyPicker();
    }

    @Override
    protected String getAnalyticsEventPrefix() {
        // Prefix for this action's analytics events; the feed action name below is a separate key.
        return "GROUP_COPY_FILETYPE";
    }

    @Override
    protected String getFeedActionName() {
        return "copy_item";
    }

    @Override
    protected int getProgressTitle() {
        return R.string.copying_files;
    }

    @Override
    protected int getErrorMessage() {
        return R.string.error_when_copying;
    }

    @Override
    protected int getItemErrorMessage() {
        return R.string.error_wrong_when_copying_item;
    }

    @Override
    protected CommandRequest createRequest(final List<? extends FileItem> items, final String targetPath,
                                           final boolean allowRegenerate, final CompletionSignal startCallback) {
        // allowRegenerate is passed into the request's isSharedDir slot; the completion signal is
        // passed through unchanged.
        return new CopyCommandRequest(items, targetPath, allowRegenerate, startCallback);
    }

    @Override
    protected int getLossWarningMessage() {
        return R.string.photounlim_loss_dialog_message_copy;
    }
}
