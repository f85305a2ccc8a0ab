/*
 * Sets the package-private actionFactory field of a ShareContentAction, so dependency injection
 * can fill it from outside the class.
 */
package ru.yandex.blackwolf.ui;

import ru.yandex.blackwolf.commonactions.ShareFileContentActionFactory;

public final class ShareContentActionInjector {
    public static void injectActionFactory(ShareContentAction instance, ShareFileContentActionFactory actionFactory) {
        instance.actionFactory = actionFactory;
    }
}
