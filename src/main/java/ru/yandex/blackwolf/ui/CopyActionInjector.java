package ru.yandex.blackwolf.ui;

import ru.yandex.blackwolf.commonactions.CopyFilesActionFactory;

/**
 * Injects dependencies into instances of {@link CopyAction}
 * @see CopyAction
 */
public final class CopyActionInjector {

    /**
     * Sets the copy factory directly, for use by dependency injection.
     */
    public static void injectCopyFactory(CopyAction instance, CopyFilesActionFactory copyFactory) {
        instance.copyActionFactory = copyFactory;
    }
}
