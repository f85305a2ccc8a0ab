/*
 * Command request with no fields, so its type alone is what it carries.
 */
package ru.yandex.blackwolf.feed;

import ru.yandex.blackwolf.service.CommandRequest;

public class ShowNewFeedDataCommandRequest extends CommandRequest {
}
