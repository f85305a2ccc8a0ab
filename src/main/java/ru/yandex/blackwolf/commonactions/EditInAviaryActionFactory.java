/*
 * Builds EditInAviaryAction objects by pairing the fragment, image and fitToView flag with a
 * FileItemFlagActionFactory fetched from its provider at creation time.
 */
package ru.yandex.blackwolf.commonactions;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.gallery.actions.FileItemFlagActionFactory;

public final class EditInAviaryActionFactory {

    @NonNull
    private final Provider<FileItemFlagActionFactory> actionProvider;

    @Inject
    public EditInAviaryActionFactory(@NonNull Provider<FileItemFlagActionFactory> actionProvider){
        this.actionProvider = actionProvider;
    }

    @NonNull
    public EditInAviaryAction createEditInAviaryAction(@NonNull Fragment fragment,
                                                       @NonNull FileItem image, boolean fitToView) {
        // The provided FileItemFlagActionFactory comes first in the constructor;
        // EditInAviaryActionInternalFactory in this package implements that interface.
        return new EditInAviaryAction(actionProvider.get(), fragment, image, fitToView);
    }
}
