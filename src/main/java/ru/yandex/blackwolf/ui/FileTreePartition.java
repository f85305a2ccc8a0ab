/*
 * Base partition that builds file list fragments for a directory. createFragment picks the
 * fragment type from the activity's display mode, a feature toggle and the folder settings, then
 * sets the path, focus and directory info. Subclasses implement openDirectory, and both openPath
 * and onDirectoryChanged route to it. A recursive lifecycle callback makes each descendant
 * fragment's menu visible while it is started and hides it once stopped.
 */
package ru.yandex.blackwolf.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import javax.inject.Inject;

import ru.yandex.blackwolf.DirInfo;
import ru.yandex.blackwolf.FileTreeActivity;
import ru.yandex.blackwolf.commonactions.Completable;
import ru.yandex.blackwolf.features.PhotostreamDirDisabledToggle;
import ru.yandex.blackwolf.inject.InjectorKey;
import ru.yandex.blackwolf.settings.FolderSettings;

public abstract class FileTreePartition extends Partition implements GenericFileListFragment.DirectoryChangeListener {
    @Inject
    PhotostreamDirDisabledToggle flags;

    private final MenuVisibilityCallbacks menuCallbacks = new MenuVisibilityCallbacks();

    protected FileListFragment createFragment(DirInfo dirInfo, String path,
                                               String fileToFocus, boolean requestFocus) {

        FileTreeActivity activity = (FileTreeActivity) getActivity();

        FileListFragment fragment;
        // Mode 0 chooses by toggle and folder type; any other mode always gives a FileListFragment
        // with grid view turned off.
        if (activity.getDisplayMode() == 0) {
            // With the toggle enabled, folder type is ignored and a plain FileListFragment is
            // used.
            if (flags.getEnabled()) {
                fragment = new FileListFragment();
            } else {
                FolderSettings settings = activity.showError();
                if (dirInfo != null) {
                    // This check runs before isPhotostreamFolder, so a path that satisfies both
                    // gets a FilesFragment.
                    if (settings.isInPhotostreamFolder(path)) {
                        fragment = new FilesFragment();
                    } else if (settings.isPhotostreamFolder(path)) {
                        fragment = new TimelineFileListFragment();
                    } else {
                        fragment = new FileListFragment();
                    }
                } else {
                    // Without directory info the inside-folder case is never tested, so a path
                    // inside that folder gets a FileListFragment.
                    if (settings.isPhotostreamFolder(path)) {
                        fragment = new TimelineFileListFragment();
                    } else {
                        fragment = new FileListFragment();
                    }
                }
            }
        } else {
            fragment = new FileListFragment();
            fragment.setGridViewModeEnabled(false);
        }
        if (fileToFocus != null) {
            fragment.setFileToFocus(fileToFocus);
        }
        fragment.setDirectory(path);
        // Directory info is optional; openPath passes null, and then only the path is set.
        if (dirInfo != null) {
            fragment.setCurrentDirectory(dirInfo);
        }
        fragment.setFocusBlockingForNav(requestFocus);
        return fragment;
    }

    public void openPath(String path) {
        openDirectory(null, path);
    }

    public abstract void openDirectory(DirInfo info, String path);

    public void onCommonAction(Completable completable) {
    }

    public boolean isActionAllowed(FileListLoader loader, DirCursorResult result) {
        return true;
    }

    @Override
    public void onDirectoryChanged(DirInfo dirInfo) {
        openDirectory(dirInfo, dirInfo.getPath());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection happens before super.onCreate, so flags is already set when the superclass
        // restores child fragments.
        InjectorKey.INSTANCE.getFromFragment(this).inject(this);
        super.onCreate(savedInstanceState);
        // Passing true registers the callbacks recursively, so nested child fragments are covered
        // too.
        getChildFragmentManager().registerFragmentLifecycleCallbacks(menuCallbacks, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getChildFragmentManager().unregisterFragmentLifecycleCallbacks(menuCallbacks);
    }

    private class MenuVisibilityCallbacks extends FragmentManager.FragmentLifecycleCallbacks {
        @Override
        public void onFragmentStarted(FragmentManager fm, Fragment fragment) {
            fragment.setMenuVisibility(true);
        }

        @Override
        public void onFragmentStopped(FragmentManager fm, Fragment fragment) {
            fragment.setMenuVisibility(false);
        }
    }
}
