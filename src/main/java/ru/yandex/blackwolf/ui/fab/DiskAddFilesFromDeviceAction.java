/*
 * Opens the app's own file manager in a file-picking start mode. The selected local paths it
 * returns are uploaded into dirInfo, then the action reports the step and finishes.
 */
package ru.yandex.blackwolf.ui.fab;

import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import javax.inject.Inject;

import ru.yandex.blackwolf.DirInfo;
import ru.yandex.blackwolf.FileManagerActivity2;
import ru.yandex.blackwolf.commonactions.media.StoragePermissionAwareAction;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.util.Preconditions2;

/** Picks files in the local file manager (upload mode 100) and uploads them into dirInfo. */
public class DiskAddFilesFromDeviceAction extends StoragePermissionAwareAction {
    @Inject public DiskUploadActionFactory uploadActionFactory;
    @Inject public AnalyticsAgent analyticsAgent;

    private final DirInfo dirInfo;

    public DiskAddFilesFromDeviceAction(Fragment fragment, DirInfo dirInfo) {
        super(fragment);
        this.dirInfo = dirInfo;
        // Injection happens in the constructor, so the factory and analytics fields are ready
        // before onAttached runs.
        FabActionsHolder.instance.getFromAction(this).onAddFilesFromDevice(this);
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        final Intent intent = new Intent(getAppContext(), FileManagerActivity2.class)
            .putExtra("EXTRA_START_MODE", 100);
        // Unlike the content-picker action, this starts the activity without checking the result
        // of the start, so there is no early-finish branch.
        startActivityForResult(intent, 100);
    }

    @Override
    protected void handleResult(int requestCode, int resultCode, @Nullable Intent data) {
        FabStats.reportAction(analyticsAgent, this, "upload");
        // The result intent is passed through Preconditions2.checkNotNull before use. The picks
        // are read as a list of local path strings under EXTRA_SELECTED_FILES and handed to the
        // path-based upload rather than the URI one.
        uploadActionFactory.createWithPaths(requireActivity(), dirInfo,
            Preconditions2.checkNotNull(data).getStringArrayListExtra("EXTRA_SELECTED_FILES")).start();
        finish();
    }
}
