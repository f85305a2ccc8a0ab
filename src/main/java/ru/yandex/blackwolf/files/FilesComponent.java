/*
 * Injection interface for the file browsing, trash and destination-picking screens and actions.
 * Each inject method fills the injected members of the one activity, fragment, action, dialog or
 * snackbar passed to it. The remaining method builds a separate component for a file list from
 * dependencies the caller supplies. A caller calls inject before using the injected fields of that
 * object.
 */
package ru.yandex.blackwolf.files;

import ru.yandex.blackwolf.AddToDiskDialogFragment;
import ru.yandex.blackwolf.BadCarmaDialogFragment;
import ru.yandex.blackwolf.BaseDiskActivity;
import ru.yandex.blackwolf.SelectDestinationDirectoryActivity;
import ru.yandex.blackwolf.SelectDirectoryActivity;
import ru.yandex.blackwolf.commonactions.DownloadFilesAction;
import ru.yandex.blackwolf.commonactions.SaveFilesInternalAction;
import ru.yandex.blackwolf.commonactions.ShowNoSpaceForDirWarningAction;
import ru.yandex.blackwolf.trash.ClearTrashAction;
import ru.yandex.blackwolf.trash.DeleteFromTrashAction;
import ru.yandex.blackwolf.trash.RestoreAction;
import ru.yandex.blackwolf.trash.TrashFragment;
import ru.yandex.blackwolf.ui.FileListFragment;
import ru.yandex.blackwolf.ui.FilesFragment;
import ru.yandex.blackwolf.ui.GenericFileListFragment;
import ru.yandex.blackwolf.ui.GetContentFromDiskActivity;
import ru.yandex.blackwolf.ui.OfflineListFragment;
import ru.yandex.blackwolf.ui.PutToDiskActivity;
import ru.yandex.blackwolf.ui.TimelineFileListFragment;
import ru.yandex.blackwolf.ui.snackbar.DeleteSnackbar;

public interface FilesComponent {
    /**
     * Builds a separate component for a file list from the given dependencies, rather than
     * injecting into an existing object.
     */
    FileListFragment.FileListComponent createFileListComponent(FileListFragment.FileListDependencies dependencies);

    /**
     * Overloads are picked by the argument's static type at compile time, so an object held in a
     * variable of a listed supertype goes to that supertype's method.
     */
    void inject(AddToDiskDialogFragment fragment);

    void inject(SelectDestinationDirectoryActivity activity);

    void inject(SelectDirectoryActivity activity);

    void inject(DownloadFilesAction action);

    void inject(SaveFilesInternalAction action);

    void inject(ShowNoSpaceForDirWarningAction action);

    void inject(BaseDiskActivity activity);

    void inject(ClearTrashAction action);

    void inject(DeleteFromTrashAction action);

    void inject(RestoreAction action);

    void inject(TrashFragment fragment);

    void inject(FileListFragment fragment);

    void inject(GenericFileListFragment fragment);

    void inject(GetContentFromDiskActivity activity);

    void inject(OfflineListFragment fragment);

    void inject(PutToDiskActivity activity);

    void inject(TimelineFileListFragment fragment);

    void inject(DeleteSnackbar snackbar);

    void inject(FilesFragment fragment);

    void inject(BadCarmaDialogFragment fragment);
}
