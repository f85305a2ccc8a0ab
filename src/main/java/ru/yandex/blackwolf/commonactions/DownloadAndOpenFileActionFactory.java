/*
 * Creates DownloadAndOpenFileAction objects, either for a fragment with a FileItem or for a
 * FragmentActivity alone, and offers them through ActionFactory and FileItemActionFactory as
 * Completable. It holds no state and needs no dependencies, so the @Inject constructor is empty
 * and each call just builds a new action.
 */
package ru.yandex.blackwolf.commonactions;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import javax.inject.Inject;

import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.gallery.actions.FileItemActionFactory;

public final class DownloadAndOpenFileActionFactory implements ActionFactory, FileItemActionFactory{

    @Inject
    public DownloadAndOpenFileActionFactory() {
    }

    @NonNull
    public DownloadAndOpenFileAction createDownloadAndOpenFileAction(@NonNull Fragment fragment,
                                                                     @NonNull FileItem fileItem) {
        return new DownloadAndOpenFileAction(fragment, fileItem);
    }

    @NonNull
    public DownloadAndOpenFileAction createDownloadAndOpenFileAction(@NonNull androidx.fragment.app.FragmentActivity activity) {
        return new DownloadAndOpenFileAction(activity);
    }

    /**
     * The newDownloadAndOpenFileAction methods forward to the create methods, and the interface
     * overrides at the end route through them.
     */
    @NonNull
    public DownloadAndOpenFileAction newDownloadAndOpenFileAction(Fragment fragment, FileItem fileItem) {
        return createDownloadAndOpenFileAction(fragment, fileItem);
    }

    @NonNull
    public DownloadAndOpenFileAction newDownloadAndOpenFileAction(@NonNull androidx.fragment.app.FragmentActivity activity) {
        return createDownloadAndOpenFileAction(activity);
    }

    @Override
    public Completable createAction(final Fragment fragment, final FileItem item) {
        return newDownloadAndOpenFileAction(fragment, item);
    }

    @Override
    public Completable createAction(final androidx.fragment.app.FragmentActivity activity) {
        return newDownloadAndOpenFileAction(activity);
    }
}
