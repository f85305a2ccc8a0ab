/*
 * Static setters that put each dependency into a ChangeAutouploadModeAction by writing its field
 * directly. The fields must therefore be visible to this package, and nothing is checked for null.
 * Each method writes only one field, and calling it again replaces the earlier value.
 */
package ru.yandex.blackwolf.settings;

import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.features.Android9WhitelistRequestToggle;
import ru.yandex.blackwolf.features.HuaweiBatteryPromotionToggle;
import ru.yandex.blackwolf.features.XiaomiBatteryPromotionToggle;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class ChangeAutouploadModeActionInjector {

    public static void injectStats(ChangeAutouploadModeAction instance, AnalyticsAgent stats) {
        instance.analyticsAgent = stats;
    }

    /**
     * The method names do not always name the field they fill; injectRouter sets the
     * whitelist-request toggle and injectNavigator sets a battery-promotion toggle, so read the
     * body before rewiring.
     */
    public static void injectRouter(ChangeAutouploadModeAction instance, Android9WhitelistRequestToggle router) {
        instance.android9WhitelistRequestToggle = router;
    }

    public static void injectHuaweiBatteryPromotionToggle(ChangeAutouploadModeAction instance, HuaweiBatteryPromotionToggle huaweiBatteryPromotionToggle) {
        instance.huaweiBatteryPromotionToggle = huaweiBatteryPromotionToggle;
    }

    public static void injectNavigator(ChangeAutouploadModeAction instance, XiaomiBatteryPromotionToggle xiaomiBatteryPromotionToggle) {
        instance.xiaomiBatteryPromotionToggle = xiaomiBatteryPromotionToggle;
    }

    public static void injectEventBus(ChangeAutouploadModeAction instance, EventRegistrar eventSource) {
        instance.eventSource = eventSource;
    }

    public static void injectService(ChangeAutouploadModeAction instance, RequestListener commandStarter) {
        instance.commandStarter = commandStarter;
    }
}
