/*
 * Builds DownloadFileAndReturnAsResultAction objects from a FragmentActivity and a FileItem, and
 * exposes them through ActivityFileItemActionFactory typed as BaseAction. It has no fields, so
 * each call only constructs a new action; createAction goes through
 * newDownloadFileAndReturnAsResultAction to createDownloadFileAndReturnAsResultAction.
 */
package ru.yandex.blackwolf.commonactions;

import androidx.annotation.NonNull;

import javax.inject.Inject;

import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.gallery.actions.ActivityFileItemActionFactory;

public final class DownloadFileAndReturnAsResultActionFactory implements ActivityFileItemActionFactory {

    @Inject
    public DownloadFileAndReturnAsResultActionFactory() {
    }

    @NonNull
    public DownloadFileAndReturnAsResultAction createDownloadFileAndReturnAsResultAction(@NonNull androidx.fragment.app.FragmentActivity activity,
                                                                                         @NonNull FileItem fileItem) {
        return new DownloadFileAndReturnAsResultAction(activity, fileItem);
    }

    @NonNull
    public DownloadFileAndReturnAsResultAction newDownloadFileAndReturnAsResultAction(@NonNull androidx.fragment.app.FragmentActivity activity,
                                                                                      @NonNull FileItem fileItem) {
        return createDownloadFileAndReturnAsResultAction(activity, fileItem);
    }

    /**
     * This factory has only an activity form; it offers no fragment variant.
     */
    @Override
    public BaseAction createAction(@NonNull androidx.fragment.app.FragmentActivity activity, @NonNull FileItem fileItem) {
        return newDownloadFileAndReturnAsResultAction(activity, fileItem);
    }
}
