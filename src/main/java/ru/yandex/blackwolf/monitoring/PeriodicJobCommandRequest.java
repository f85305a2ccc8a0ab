package ru.yandex.blackwolf.monitoring;

import ru.yandex.blackwolf.service.CommandRequest;

/**
 * Запрос на выполнение периодической задачи.
 *
 * @see PeriodicJobHandler
 */
public class PeriodicJobCommandRequest extends CommandRequest {
}
