package ru.yandex.blackwolf.upload;

import ru.yandex.blackwolf.service.CommandRequest;

/**
 * Empty command request that carries no fields, only its type.
 */
public final class UploadOnNetworkConnectedCommandRequest extends CommandRequest {
}
