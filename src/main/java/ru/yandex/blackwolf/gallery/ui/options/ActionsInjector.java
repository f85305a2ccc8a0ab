/*
 * Member-injection helper that stores the rename action factory directly into a RenameItemOption's
 * field.
 */
package ru.yandex.blackwolf.gallery.ui.options;

import ru.yandex.blackwolf.gallery.actions.DirEntryActionFactory;

public final class ActionsInjector {

    public static void setActions(RenameItemOption option, DirEntryActionFactory actions) {
        option.renameActionFactory = actions;
    }
}
