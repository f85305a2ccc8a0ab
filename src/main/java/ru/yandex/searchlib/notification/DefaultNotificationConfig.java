/*
 * Fixed defaults for the bar: the device check stays on, trend search, deep links, the turn-off
 * prompt and the data requirement are on, and high priority is off.
 */
package ru.yandex.searchlib.notification;

public class DefaultNotificationConfig implements NotificationConfig {

    @Override
    public boolean isYPhoneCheckDisabled() {
        return false;
    }

    @Override
    public boolean isTrendSearchEnabled() {
        return true;
    }

    @Override
    public boolean isHighPriority() {
        return false;
    }

    @Override
    public boolean isAskForTurnOffByDefault() {
        return true;
    }

    @Override
    public boolean areDeepLinksEnabled() {
        return true;
    }

    @Override
    public boolean isDataRequired() {
        return true;
    }
}
