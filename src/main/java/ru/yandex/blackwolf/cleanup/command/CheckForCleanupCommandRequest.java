/*
 * Data-free request for the cleanup check, registered under the command name CheckForCleanup.
 */
package ru.yandex.blackwolf.cleanup.command;

import ru.yandex.blackwolf.service.AndroidStateBundableCommandRequest;
import ru.yandex.blackwolf.service.jobs.CommandName;

@CommandName("CheckForCleanup")
public class CheckForCleanupCommandRequest extends AndroidStateBundableCommandRequest {
}
