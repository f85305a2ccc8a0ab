/*
 * A command request with no fields that asks for more of the block list.
 */
package ru.yandex.blackwolf.feed;

import ru.yandex.blackwolf.service.CommandRequest;

public class FetchBlockListMoreCommandRequest extends CommandRequest {
}
