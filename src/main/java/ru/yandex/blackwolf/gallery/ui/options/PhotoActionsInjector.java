package ru.yandex.blackwolf.gallery.ui.options;

import ru.yandex.blackwolf.gallery.actions.DirInfoActionFactory;

/**
 * Member-injection helper that writes a DirInfoActionFactory into a MoveItemOption's move action
 * factory field.
 */
public final class PhotoActionsInjector {

    public static void setPhotoActions(MoveItemOption option, DirInfoActionFactory actions) {
        option.moveActionFactory = actions;
    }
}
