/*
 * Opens SelectDirectoryActivity for a result with request code 0. On RESULT_OK it stores the
 * chosen folder as the default location for files, asking first for the folder to be created if
 * the picker marked it as new. The action finishes after any result for code 0.
 */
package ru.yandex.blackwolf.settings;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import javax.inject.Inject;

import ru.yandex.blackwolf.SelectDirectoryActivity;
import ru.yandex.blackwolf.commonactions.BaseAction;
import ru.yandex.blackwolf.commonactions.MakeDirectoryRequest;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.util.Preconditions2;
import ru.yandex.util.FilePath;

public class PickDefaultDirectoryAction extends BaseAction {

    @Inject
    RequestListener commandService;
    @Inject
    UserSettings directorySettings;
    @Inject
    AnalyticsAgent statsTracker;

    public PickDefaultDirectoryAction(Fragment fragment) {
        super(fragment);
        SettingsComponentHolder.INSTANCE.getFromAction(this).inject(this);
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        Intent selectFolder = new Intent(getActivity(), SelectDirectoryActivity.class);
        startActivityForResult(selectFolder, 0);
    }

    /**
     * CREATE_DIR true makes it send a MakeDirectoryRequest for the folder's name under its parent
     * path. Choosing the disk root stores a null directory, so the partition title is shown
     * instead. In both cases the default partition is set to 1, and the analytics event tells the
     * two cases apart.
     */
    private void saveSelectedDirectory(Intent data) {
        final boolean create = data.getBooleanExtra("CREATE_DIR", false);
        FilePath selected = FilePath.fromString(data.getStringExtra("SELECTED_FOLDER"));
        if (create) {
            commandService.onRequest(new MakeDirectoryRequest(Preconditions2.checkNotNull(selected.getParentPath()),
                    selected.getName()));
        }
        final boolean rootSelected = selected.equals(DiskDatabase.diskRoot);
        directorySettings.setDefaultFilesPartitionDir(rootSelected ? null : selected.getPath());
        directorySettings.setDefaultPartition(1);
        statsTracker.reportEvent(
                rootSelected ? "settings/changed_default_partition/files" :
                               "settings/changed_default_partition/directory"
        );
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    // A successful result must carry data; checkNotNull fails otherwise.
                    saveSelectedDirectory(Preconditions2.checkNotNull(data));
                }
                // Runs whether or not the result was OK, so cancelling the picker also ends the
                // action.
                finish();
        }
    }
}
