/*
 * Request type with no fields; only its class identifies the command.
 */
package ru.yandex.blackwolf.cleanup.command;

import ru.yandex.blackwolf.service.CommandRequest;

public class CleanupLocalFilesCommandRequest extends CommandRequest {
}
