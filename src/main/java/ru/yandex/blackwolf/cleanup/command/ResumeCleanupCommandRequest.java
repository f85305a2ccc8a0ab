/*
 * Fieldless request type; its class alone identifies the command it stands for.
 */
package ru.yandex.blackwolf.cleanup.command;

import ru.yandex.blackwolf.service.CommandRequest;

public class ResumeCleanupCommandRequest extends CommandRequest {
}
