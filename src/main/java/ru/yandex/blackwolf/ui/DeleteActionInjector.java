package ru.yandex.blackwolf.ui;

import ru.yandex.blackwolf.commonactions.DeleteFilesActionFactory;

/**
 * Injects dependencies into instances of {@link DeleteAction}
 * @see DeleteAction
 */
public final class DeleteActionInjector {

    /**
     * Sets the delete factory directly, for use by dependency injection.
     */
    public static void injectDeleteFactory(DeleteAction instance, DeleteFilesActionFactory deleteFactory) {
        instance.deleteActionFactory = deleteFactory;
    }
}
