/*
 * Supplies a BadgeDeviceSupportToggle to Dagger. get() and createInstance() fetch a
 * BadgeAvailabilityChecker from the stored provider on every call and pass it to
 * FeatureToggleModule.provideDeviceSupportFlag, whose result is checked for null. The static
 * methods let callers build the toggle from a provider or from a ready checker without an
 * instance.
 */
package ru.yandex.blackwolf;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.features.BadgeDeviceSupportToggle;
import ru.yandex.blackwolf.gallery.badge.BadgeAvailabilityChecker;

public final class BadgeModuleFactory implements dagger.internal.Factory {
    private final Provider<BadgeAvailabilityChecker> badgeProvider;

    public BadgeModuleFactory(Provider<BadgeAvailabilityChecker> badgeProvider2) {
        this.badgeProvider = badgeProvider2;
    }

    public BadgeDeviceSupportToggle createInstance() {
        return provideInstanceByFactory(badgeProvider);
    }

    public static BadgeDeviceSupportToggle provideInstanceByFactory(Provider<BadgeAvailabilityChecker> badgeProvider2) {
        return provideBadgeSupportFlag(badgeProvider2.get());
    }

    public static BadgeDeviceSupportToggle provideBadgeSupportFlag(BadgeAvailabilityChecker badgeAvailabilityChecker) {
        // If the module method returns null, Dagger's checkNotNull throws NullPointerException
        // with this message, so null never reaches the dependency graph.
        return Preconditions.checkNotNull(FeatureToggleModule.provideDeviceSupportFlag(badgeAvailabilityChecker), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static BadgeModuleFactory create(Provider<BadgeAvailabilityChecker> badgeProvider2) {
        return new BadgeModuleFactory(badgeProvider2);
    }

    @Override
    public Object get() {
        return createInstance();
    }
}
