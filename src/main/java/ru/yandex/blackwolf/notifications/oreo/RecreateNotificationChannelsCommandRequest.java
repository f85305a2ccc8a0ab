/*
 * Carries no data; it only types the requests that RecreateNotificationChannelsCommand handles.
 */
package ru.yandex.blackwolf.notifications.oreo;

import ru.yandex.blackwolf.service.CommandRequest;

public class RecreateNotificationChannelsCommandRequest extends CommandRequest {
}
