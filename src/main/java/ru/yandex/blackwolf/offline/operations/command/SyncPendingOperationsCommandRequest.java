/*
 * A request type with no data of its own; SyncPendingOperationsCommand executes it and schedules a
 * fresh one for its next run.
 */
package ru.yandex.blackwolf.offline.operations.command;

import ru.yandex.blackwolf.service.CommandRequest;

public class SyncPendingOperationsCommandRequest extends CommandRequest {
}
