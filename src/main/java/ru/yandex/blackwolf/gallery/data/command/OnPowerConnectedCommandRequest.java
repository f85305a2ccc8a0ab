package ru.yandex.blackwolf.gallery.data.command;

import ru.yandex.blackwolf.service.CommandRequest;
import ru.yandex.blackwolf.service.JobReason;

/**
 * Parameterless command request that also implements JobReason.PowerConnectionReason.
 */
public final class OnPowerConnectedCommandRequest extends CommandRequest implements JobReason.PowerConnectionReason {
}
