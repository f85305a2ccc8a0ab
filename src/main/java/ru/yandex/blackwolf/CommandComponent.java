package ru.yandex.blackwolf;

import ru.yandex.blackwolf.service.SchedulerSource;

/**
 * The command registry built over the application component (see {@link ApplicationComponent}):
 * one command factory per request type.
 */
public interface CommandComponent {

    SchedulerSource getServices();
}
