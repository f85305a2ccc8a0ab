/*
 * Marker CommandRequest with no fields; its type alone identifies the request to whoever handles
 * it.
 */
package ru.yandex.blackwolf.trash;

import ru.yandex.blackwolf.service.CommandRequest;

public class FetchTrashItemsCommandRequest extends CommandRequest {
}
