/*
 * Static setters that write an EditItemAction's @Inject fields, the Aviary action factory and the
 * analytics agent, one field per method.
 */
package ru.yandex.blackwolf.ui;

import ru.yandex.blackwolf.commonactions.EditInAviaryActionFactory;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class EditItemActionInjector {
    public static void injectActionFactory(EditItemAction __instance, EditInAviaryActionFactory __value) {
        __instance.actionFactory = __value;
    }

    public static void injectStats(EditItemAction __instance, AnalyticsAgent __value) {
        __instance.stats = __value;
    }
}
