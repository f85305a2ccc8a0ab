/*
 * Sets two dependencies on the external media viewer fragment by writing its fields directly.
 */
package ru.yandex.blackwolf.gallery.ui.viewer.external;

import android.app.KeyguardManager;

public final class ExternalMediaViewerFragmentInjector {
    public static void injectKeyguardManager(ExternalMediaViewerFragment externalMediaViewerFragment, KeyguardManager keyguardManager) {
        externalMediaViewerFragment.keyguardManager = keyguardManager;
    }

    /**
     * The fragment receives the factory rather than a presenter, so no presenter exists until
     * createController is called.
     */
    public static void injectController(ExternalMediaViewerFragment externalMediaViewerFragment, ExternalViewerControllerFactory presenterFactory) {
        externalMediaViewerFragment.presenterFactory = presenterFactory;
    }
}
