/*
 * Empty CommandRequest subclass that adds no fields or behaviour of its own.
 */
package ru.yandex.blackwolf.search;

import ru.yandex.blackwolf.service.CommandRequest;

public final class SearchWarmUpCommandRequest extends CommandRequest {
}
