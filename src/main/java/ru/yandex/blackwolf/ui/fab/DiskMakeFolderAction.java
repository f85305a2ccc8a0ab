/*
 * Injects a folder-creation factory, then on attach creates a MakeDirectoryAction for the same
 * fragment and directory, passes on its analytics type and the switchToFiles flag, and hands over
 * to it.
 */
package ru.yandex.blackwolf.ui.fab;

import androidx.fragment.app.Fragment;

import javax.inject.Inject;

import ru.yandex.blackwolf.DirInfo;
import ru.yandex.blackwolf.commonactions.BaseAction;
import ru.yandex.blackwolf.ui.MakeDirectoryAction;
import ru.yandex.blackwolf.ui.MakeDirectoryActionFactory;

/** Asks for a name and creates a folder in dirInfo, opening it when switchToFiles is set. */
public class DiskMakeFolderAction extends BaseAction {
    @Inject public MakeDirectoryActionFactory makeDirectoryActionFactory;

    private final DirInfo dirInfo;
    private final boolean switchToFiles;

    public DiskMakeFolderAction(Fragment fragment, DirInfo dirInfo, boolean switchToFiles) {
        super(fragment);
        this.dirInfo = dirInfo;
        this.switchToFiles = switchToFiles;
        FabActionsHolder.instance.getFromAction(this).onMakeFolder(this);
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        // The created action gets the fragment, target directory and switchToFiles, so opening the
        // new folder is decided there.
        final MakeDirectoryAction action = makeDirectoryActionFactory.createForFragment(requireFragment(), dirInfo, switchToFiles);
        action.setAnalyticsType(analyticsType);
        // This wrapper finishes before the folder action starts, so only the folder action stays
        // active.
        finish();
        action.start();
    }
}
