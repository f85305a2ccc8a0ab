/*
 * Request type with no members of its own, handled by SendStartAnalyticsHandler.
 */
package ru.yandex.blackwolf.analytics;

import ru.yandex.blackwolf.service.CommandRequest;

public class SendStartAnalyticsCommandRequest extends CommandRequest {
}
