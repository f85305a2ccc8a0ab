/*
 * A command request that adds nothing of its own to RepeatableCommandRequest.
 */
package ru.yandex.blackwolf.operation;

import ru.yandex.blackwolf.service.RepeatableCommandRequest;

public class CheckOperationStatusCommandRequest extends RepeatableCommandRequest {
}
