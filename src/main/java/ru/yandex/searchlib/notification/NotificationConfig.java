package ru.yandex.searchlib.notification;

/**
 * How the notification search bar behaves.
 */
public interface NotificationConfig {
    /**
     * Shows the bar even on devices whose own search bar would take its place.
     */
    boolean isYPhoneCheckDisabled();

    /**
     * A tap on the trend opens the search for it (otherwise only the search button does).
     */
    boolean isTrendSearchEnabled();

    boolean isHighPriority();

    /**
     * Whether the bar asks before it is turned off, until the user chooses.
     */
    boolean isAskForTurnOffByDefault();
}
