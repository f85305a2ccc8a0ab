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

    /** Informers in the bar open their own deep links on tap. */
    boolean areDeepLinksEnabled();

    /** An informer is shown only when it has data to show. */
    boolean isDataRequired();
}
