package ru.yandex.blackwolf.gallery.badge;

import ru.yandex.blackwolf.service.CommandRequest;

/** Carries no data; the type alone selects StopBadgeMonitoringNougatCommandExecutor. */
public class StopBadgeMonitoringNougatCommandRequest extends CommandRequest {
}
