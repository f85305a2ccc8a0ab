/*
 * Single-method contract for any class that can hand out a SchedulerSource.
 */
package ru.yandex.blackwolf;

import ru.yandex.blackwolf.service.SchedulerSource;

public interface CommandQueueProvider {
    SchedulerSource getQueue();
}
