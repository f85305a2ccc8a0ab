package ru.yandex.blackwolf.reports;

import ru.yandex.blackwolf.service.CommandRequest;

/**
 * Request to cleanup old reports files.
 */
public class ReportsCleanupCommandRequest extends CommandRequest {

}
