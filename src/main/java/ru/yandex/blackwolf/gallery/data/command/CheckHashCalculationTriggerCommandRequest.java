/*
 * Adds no fields or methods to CommandRequest; only its type distinguishes it.
 */
package ru.yandex.blackwolf.gallery.data.command;

import ru.yandex.blackwolf.service.CommandRequest;

public final class CheckHashCalculationTriggerCommandRequest extends CommandRequest {
}
