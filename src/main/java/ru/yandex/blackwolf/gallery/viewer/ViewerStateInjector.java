/*
 * Writes the keyguard manager and the navigator into a photo viewer fragment's fields.
 */
package ru.yandex.blackwolf.gallery.viewer;

import android.app.KeyguardManager;

import ru.yandex.blackwolf.viewer.navigation.ViewerNavigator;

public final class ViewerStateInjector {
    public static void injectKeyguardManager(PhotoViewerFragment photoViewerFragment, KeyguardManager keyguardManager) {
        photoViewerFragment.keyguardManager = keyguardManager;
    }

    public static void injectViewerSettings(PhotoViewerFragment photoViewerFragment, ViewerNavigator router) {
        // The ViewerNavigator passed to injectViewerSettings is written into the field named
        // router.
        photoViewerFragment.router = router;
    }
}
