/*
 * Request type with no fields or methods beyond CommandRequest; its class alone identifies the
 * command.
 */
package ru.yandex.blackwolf.analytics;

import ru.yandex.blackwolf.service.CommandRequest;

public final class GalleryAnalyticsCommandRequest extends CommandRequest {
}
