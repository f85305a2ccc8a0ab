/*
 * Anything that can hand out its SchedulerSource through getService().
 */
package ru.yandex.blackwolf;

import ru.yandex.blackwolf.service.SchedulerSource;

public interface ServiceHolder {
    SchedulerSource getService();
}
