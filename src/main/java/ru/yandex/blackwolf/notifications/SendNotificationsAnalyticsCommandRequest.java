/*
 * Empty command request with no fields; its type alone identifies the command.
 */
package ru.yandex.blackwolf.notifications;

import ru.yandex.blackwolf.service.CommandRequest;

public class SendNotificationsAnalyticsCommandRequest extends CommandRequest {

  public SendNotificationsAnalyticsCommandRequest() {}
}
