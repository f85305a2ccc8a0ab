/*
 * Static setters that write a registry, a route factory and user settings straight into fields of
 * a DefaultPartitionSettingsFragment, with no null checks.
 */
package ru.yandex.blackwolf.settings;

import ru.yandex.blackwolf.FooterAdapter;
import ru.yandex.blackwolf.RouteIntentFactory;

public final class DefaultPartitionSettingsFragmentInjector {

    public static void injectPresenter(DefaultPartitionSettingsFragment instance, FooterAdapter registry) {
        instance.partitionRegistry = registry;
    }

    public static void injectRouter(DefaultPartitionSettingsFragment instance, RouteIntentFactory router) {
        instance.partitionMapper = router;
    }

    public static void injectSettings(DefaultPartitionSettingsFragment instance, UserSettings settings) {
        instance.directorySettings = settings;
    }
}
