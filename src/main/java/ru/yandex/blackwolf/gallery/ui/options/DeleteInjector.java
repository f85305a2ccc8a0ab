/*
 * Member-injection helper that writes the mixed delete action factory into a DeleteRemoteOption's
 * field.
 */
package ru.yandex.blackwolf.gallery.ui.options;

import ru.yandex.blackwolf.gallery.actions.MixedActionFactory;

public final class DeleteInjector {

    public static void setDeleteActions(DeleteRemoteOption option, MixedActionFactory actions) {
        option.deleteActionFactory = actions;
    }
}
