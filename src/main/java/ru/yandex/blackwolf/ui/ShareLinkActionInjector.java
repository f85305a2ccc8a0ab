/*
 * Sets the package-private linkActionFactory field of a ShareLinkAction, so dependency injection
 * can fill it from outside the class.
 */
package ru.yandex.blackwolf.ui;

import ru.yandex.blackwolf.commonactions.SharePublicLinkActionFactory;

public final class ShareLinkActionInjector {
    public static void injectLinkActionFactory(ShareLinkAction instance, SharePublicLinkActionFactory linkActionFactory) {
        instance.linkActionFactory = linkActionFactory;
    }
}
