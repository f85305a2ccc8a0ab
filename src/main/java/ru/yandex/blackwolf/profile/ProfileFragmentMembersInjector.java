/*
 * Static setters that write dependencies straight into a ProfileFragment's fields, one field per
 * method; go by the field each one assigns, since the method names differ from the fields.
 */
package ru.yandex.blackwolf.profile;

import javax.inject.Provider;

import ru.yandex.blackwolf.DeveloperSettings;
import ru.yandex.blackwolf.features.InAppPurchaseToggle;
import ru.yandex.blackwolf.purchase.platform.PurchaseController2;
import ru.yandex.blackwolf.settings.UserSettings;

public final class ProfileFragmentMembersInjector {
    /**
     * Stores the provider itself, so no ProfilePresenter is built at injection time.
     */
    public static void injectPresenter(ProfileFragment instance, Provider<ProfilePresenter> presenterProvider) {
        instance.presenterFactory = presenterProvider;
    }

    /**
     * Sets the inAppPurchaseToggle field.
     */
    public static void injectAccountManager(ProfileFragment instance, InAppPurchaseToggle accountManager) {
        instance.inAppPurchaseToggle = accountManager;
    }

    /**
     * Sets the purchaseProvider field.
     */
    public static void injectBillingClient(ProfileFragment instance, PurchaseController2 billingClient) {
        instance.purchaseProvider = billingClient;
    }

    public static void injectPreferenceStore(ProfileFragment instance, UserSettings settingsController) {
        instance.settingsController = settingsController;
    }

    /**
     * Sets the developerSettings field to a provider, not to a resolved DeveloperSettings.
     */
    public static void injectUserSession(ProfileFragment instance, Provider<DeveloperSettings> developerSettingsProvider) {
        instance.developerSettings = developerSettingsProvider;
    }
}
