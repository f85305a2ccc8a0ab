package ru.yandex.blackwolf.yaphone;

import ru.yandex.blackwolf.service.CommandRequest;

/**
 * Empty CommandRequest subclass; only its type tells it apart from other requests.
 */
public final class CheckYandexPhoneProvisioningCommandRequest extends CommandRequest {}
