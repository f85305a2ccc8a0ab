/*
 * Request type handled by ClearFailedOperationsCommandHandler; it carries no data.
 */
package ru.yandex.blackwolf.operation;

import ru.yandex.blackwolf.service.CommandRequest;

public class ClearFailedOperationsCommandRequest extends CommandRequest {
}
