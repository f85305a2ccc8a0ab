/*
 * Carries no data; it only types the requests that DeleteNotificationChannelsCommand handles.
 */
package ru.yandex.blackwolf.notifications.oreo;

import ru.yandex.blackwolf.service.CommandRequest;

public class DeleteNotificationChannelsCommandRequest extends CommandRequest {
}
