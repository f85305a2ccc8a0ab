/*
 * Narrows the internal download to one item. The item is wrapped in a single-element list,
 * readiness is forwarded to onSingleFileReady, and getPath gives the local path of the first
 * exported file, or null before exports arrive.
 */
package ru.yandex.blackwolf.commonactions;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Collections;

import ru.yandex.blackwolf.FileItem;

public abstract class DownloadSingleFileAction extends DownloadInternalAction {

    public DownloadSingleFileAction(final Fragment fragment, FileItem file) {
        super(fragment, Collections.singletonList(file));
    }

    public DownloadSingleFileAction(final FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    public DownloadSingleFileAction(FragmentActivity activity, FileItem fileItem) {
        super(activity, Collections.singletonList(fileItem));
    }

    protected abstract void onSingleFileReady();

    protected final String getPath() {
        return getFirstPath();
    }

    protected FileItem getFirstItem() {
        // Needs a constructor that took a file, since the activity-only one leaves files unset.
        return files.get(0);
    }

    @Override
    protected void onFilesReady() {
        onSingleFileReady();
    }

}
