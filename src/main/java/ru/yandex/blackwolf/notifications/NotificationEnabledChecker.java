/*
 * Reports whether notifications of a given NotificationType may be shown.
 */
package ru.yandex.blackwolf.notifications;

public interface NotificationEnabledChecker {

    boolean isEnabled(NotificationType notificationType);

}
