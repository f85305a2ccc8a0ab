/*
 * Command request type with no members of its own; its behaviour comes entirely from
 * CommandRequest.
 */
package ru.yandex.blackwolf.pin;

import ru.yandex.blackwolf.service.CommandRequest;

public class InvalidatePinCodeCommandRequest extends CommandRequest {
}
