package ru.yandex.blackwolf.upload;

import ru.yandex.blackwolf.service.AndroidStateBundableCommandRequest;

/**
 * Command request that adds no fields to its bundle-capable base type.
 */
public class UploadCommandRequest extends AndroidStateBundableCommandRequest {
}
