/*
 * A single parameterless refresh() callback, which the notification-tap handler receives in its
 * constructor.
 */
package ru.yandex.blackwolf.notifications;

public interface NotificationRefreshListener {

    void refresh();

}
