/*
 * Static setters, each writing one injected collaborator straight into a ViewerActivity field.
 * They hold no state of their own. They must run before the activity first reads those fields, and
 * a second call simply overwrites the earlier value.
 */
package ru.yandex.blackwolf.viewer.ui;

import android.app.KeyguardManager;

import ru.yandex.blackwolf.pin.PinProtectedDelegateFactory;
import ru.yandex.blackwolf.smartrate.SmartRatePresenter;
import ru.yandex.blackwolf.viewer.util.ViewerInitializer;

public final class ViewerActivityInjector {

    /**
     * Stores the reference as given, null included, since nothing here checks it.
     */
    public static void injectKeyguardManager(ViewerActivity instance, KeyguardManager keyguardManager) {
        instance.keyguardManager = keyguardManager;
    }

    /**
     * Writes pinDelegateFactory, although the method is named injectPinLock.
     */
    public static void injectPinLock(ViewerActivity instance, PinProtectedDelegateFactory pinDelegateFactory) {
        instance.pinDelegateFactory = pinDelegateFactory;
    }

    public static void injectSmartRate(ViewerActivity instance, SmartRatePresenter smartRatePresenter) {
        instance.smartRatePresenter = smartRatePresenter;
    }

    public static void injectPresenterFactory(
            final ViewerActivity instance,
            final ViewerActivityPresenterFactory presenterFactory
    ) {
        instance.presenterFactory = presenterFactory;
    }

    public static void injectViewerInitializer(
            ViewerActivity instance,
            ViewerInitializer viewerInitializer) {
        instance.viewerInitializer = viewerInitializer;
    }
}
