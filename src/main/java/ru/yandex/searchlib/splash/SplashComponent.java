package ru.yandex.searchlib.splash;

import ru.yandex.searchlib.notification.NotificationPreferences;

/**
 * One component (bar or widget) offered by the splash screen.
 */
interface SplashComponent {
    /** Records in the editor that this component's splash was shown now. */
    void apply(NotificationPreferences.Editor editor);

    /** @return true if this component's splash may be shown again */
    boolean applyIfPresent(NotificationPreferences.Editor editor, boolean usePreviousState);
}
