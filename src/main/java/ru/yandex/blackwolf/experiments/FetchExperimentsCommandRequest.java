/*
 * Carries no data of its own; only its type and the ServiceMarker interface distinguish it.
 */
package ru.yandex.blackwolf.experiments;

import ru.yandex.blackwolf.service.CommandRequest;
import ru.yandex.blackwolf.service.ServiceMarker;

public class FetchExperimentsCommandRequest extends CommandRequest implements ServiceMarker {
}
