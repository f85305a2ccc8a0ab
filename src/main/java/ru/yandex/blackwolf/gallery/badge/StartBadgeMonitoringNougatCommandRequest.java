package ru.yandex.blackwolf.gallery.badge;

import ru.yandex.blackwolf.service.CommandRequest;

/** Carries no data; the type alone selects StartBadgeMonitoringNougatCommandExecutor. */
public class StartBadgeMonitoringNougatCommandRequest extends CommandRequest {
}
