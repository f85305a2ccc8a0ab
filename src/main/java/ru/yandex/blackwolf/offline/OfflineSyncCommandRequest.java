/*
 * Request type for OfflineSyncCommand. It has no fields of its own and inherits everything from
 * AndroidStateBundableCommandRequest.
 */
package ru.yandex.blackwolf.offline;

import ru.yandex.blackwolf.service.AndroidStateBundableCommandRequest;

public class OfflineSyncCommandRequest extends AndroidStateBundableCommandRequest {}
