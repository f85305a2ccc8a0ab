/*
 * Empty command request with no fields; its type alone identifies the unsubscribe command.
 */
package ru.yandex.blackwolf.notifications;

import ru.yandex.blackwolf.service.CommandRequest;

public class UbsubscribeToRemoteUpdatesCommandRequest extends CommandRequest {

  public UbsubscribeToRemoteUpdatesCommandRequest() {}
}
