/*
 * Member-injection helpers for ViewerActivity2, one per dependency, each assigning a value
 * straight into a field of the activity: the smart-rate presenter, a navigator holder, the
 * pin-protection delegate factory, the viewer presenter factory, the viewer initializer, the
 * keyguard manager and the single-viewer toggles. The helpers are independent of each other and
 * can run in any order.
 */
package ru.yandex.blackwolf.gallery.ui.viewer;

import android.app.KeyguardManager;

import ru.zenvinex.NavigatorHolder;
import ru.yandex.blackwolf.features.SingleViewerToggles;
import ru.yandex.blackwolf.pin.PinProtectedDelegateFactory;
import ru.yandex.blackwolf.smartrate.SmartRatePresenter;
import ru.yandex.blackwolf.viewer.ui.ViewerActivityPresenterFactory;
import ru.yandex.blackwolf.viewer.util.ViewerInitializer;

public final class ViewerInjector2 {

    public static void setSmartRate(ViewerActivity2 activity, SmartRatePresenter smartRatePresenter) {
        activity.smartRatePresenter = smartRatePresenter;
    }

    public static void setViewerNavigatorHolder(ViewerActivity2 activity, NavigatorHolder holder) {
        activity.viewerNavigatorHolder = holder;
    }

    public static void setPinHelper(ViewerActivity2 activity, PinProtectedDelegateFactory factory) {
        activity.delegateFactory = factory;
    }

    /**
     * Stores the presenter factory in the activity's presenterProviderFactory field.
     */
    public static void setViewerUi(ViewerActivity2 activity, ViewerActivityPresenterFactory presenterFactory) {
        activity.presenterProviderFactory = presenterFactory;
    }

    public static void setViewerInitializer(ViewerActivity2 activity, ViewerInitializer viewerInitializer) {
        activity.viewerInitializer = viewerInitializer;
    }

    public static void setKeyguardManager(ViewerActivity2 activity, KeyguardManager manager) {
        activity.keyguardManager = manager;
    }

    public static void setSingleViewerToggles(ViewerActivity2 activity, SingleViewerToggles toggles) {
        activity.singleViewerToggles = toggles;
    }
}
