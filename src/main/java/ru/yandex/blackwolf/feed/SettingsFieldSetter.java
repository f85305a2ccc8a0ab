/*
 * Injects UserSettings into a ContentBlockOption by assigning its userSettings field directly.
 */
package ru.yandex.blackwolf.feed;

import ru.yandex.blackwolf.settings.UserSettings;

public final class SettingsFieldSetter {
    public static void setSettings(ContentBlockOption instance, UserSettings settings) {
        instance.userSettings = settings;
    }
}
