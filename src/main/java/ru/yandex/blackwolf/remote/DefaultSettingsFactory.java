/*
 * Builds an AccountFeatures holding two new EnabledFlag instances, both false.
 */
package ru.yandex.blackwolf.remote;

public final class DefaultSettingsFactory {

    public static final AccountFeatures createDefaultSettings() {
        return new AccountFeatures(new EnabledFlag(false), new EnabledFlag(false));
    }

}
