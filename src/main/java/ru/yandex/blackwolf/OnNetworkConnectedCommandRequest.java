package ru.yandex.blackwolf;

import ru.yandex.blackwolf.service.CommandRequest;
import ru.yandex.blackwolf.service.JobReason;

/**
 * Carries no fields; its only role is to be a command request that also counts as a NetworkingReason
 * job reason.
 */
public class OnNetworkConnectedCommandRequest
    extends CommandRequest
    implements JobReason.NetworkingReason
{
}
