/*
 * Adds no members; it is both a CommandRequest and a ServiceMarker.
 */
package ru.yandex.blackwolf.gallery.data.command;

import ru.yandex.blackwolf.service.CommandRequest;
import ru.yandex.blackwolf.service.ServiceMarker;

public final class ObtainItemsHashCommandRequest extends CommandRequest implements ServiceMarker {
}
