/*
 * Static setter that stores an injected VisibilityListener into the featureRouter field of a
 * RouterPhotosOption.
 */
package ru.yandex.blackwolf.gallery.ui.common;

import ru.yandex.blackwolf.routers.VisibilityListener;

public final class RouterInjector {
    public static final void injectNavRouter(RouterPhotosOption injectNavRouter, VisibilityListener router) {
        injectNavRouter.featureRouter = router;
    }
}
