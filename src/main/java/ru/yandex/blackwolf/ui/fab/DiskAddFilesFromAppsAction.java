/*
 * Opens the system content picker for any openable file, allowing several picks. When the picker
 * returns, the action reports the step, starts a URI upload into dirInfo, and finishes.
 */
package ru.yandex.blackwolf.ui.fab;

import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import javax.inject.Inject;

import ru.yandex.blackwolf.DirInfo;
import ru.yandex.blackwolf.commonactions.media.StoragePermissionAwareAction;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

/** Lets another app pick any openable files and uploads them into dirInfo. */
public class DiskAddFilesFromAppsAction extends StoragePermissionAwareAction {
    @Inject public DiskUploadActionFactory uploadActionFactory;
    @Inject public AnalyticsAgent analyticsAgent;

    private final DirInfo dirInfo;

    public DiskAddFilesFromAppsAction(Fragment fragment, DirInfo dirInfo) {
        super(fragment);
        this.dirInfo = dirInfo;
        // Fills the injected factory and analytics fields during construction, so both are set
        // before onAttached or handleResult can use them.
        FabActionsHolder.instance.getFromAction(this).onAddFilesFromApps(this);
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        // CATEGORY_OPENABLE limits results to content that can be opened as a stream;
        // EXTRA_ALLOW_MULTIPLE lets the picker return several items through ClipData.
        final Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
            .setType("*/*")
            .addCategory(Intent.CATEGORY_OPENABLE)
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        // A null return ends the action at once, instead of waiting for a result that will not
        // arrive.
        if (tryStartActivityForResult(intent, 202) == null) {
            finish();
        }
    }

    @Override
    protected void handleResult(int requestCode, int resultCode, @Nullable Intent data) {
        FabStats.reportAction(analyticsAgent, this, "upload");
        // getResultUris turns a null intent into an empty list, so the upload action is created
        // even without data.
        uploadActionFactory.createWithUris(requireActivity(), DiskUploadAction.getResultUris(data), dirInfo).start();
        finish();
    }
}
