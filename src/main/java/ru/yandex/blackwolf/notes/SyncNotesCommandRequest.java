/*
 * Empty command request with no fields; its type alone marks a notes sync command.
 */
package ru.yandex.blackwolf.notes;

import ru.yandex.blackwolf.service.CommandRequest;

public final class SyncNotesCommandRequest extends CommandRequest {
}
