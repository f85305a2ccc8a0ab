/*
 * Creates SetAsFileAction objects from a fragment and an item; the interface method goes through
 * the typed overloads to one constructor call.
 */
package ru.yandex.blackwolf.commonactions;

import androidx.fragment.app.Fragment;

import javax.inject.Inject;

import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.gallery.actions.EntryActionFactory;

public final class SetAsFileActionFactory implements EntryActionFactory {

    @Inject
    public SetAsFileActionFactory() {
    }

    public SetAsFileAction create(Fragment fragment, FileItem item) {
        return new SetAsFileAction(fragment, item);
    }

    /**
     * The cast selects the FileItem overload; without it, this call would resolve to itself.
     */
    public SetAsFileAction create(Fragment fragment, DiskFileItem item) {
        return create(fragment, (FileItem) item);
    }

    @Override
    public Completable createAction(Fragment fragment, DiskFileItem item) {
        return create(fragment, item);
    }
}
