/*
 * CommandRequest subclass that adds no fields or behavior of its own.
 */
package ru.yandex.blackwolf;

import ru.yandex.blackwolf.service.CommandRequest;

public class LogoutCommandRequest extends CommandRequest {
}
