/*
 * Empty command request type that carries no data beyond what CommandRequest holds.
 */
package ru.yandex.blackwolf.commands;

import ru.yandex.blackwolf.service.CommandRequest;

public final class CaptureReleaseAroundVersionCommandRequest extends CommandRequest
{
}
