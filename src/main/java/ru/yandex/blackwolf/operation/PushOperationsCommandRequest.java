/*
 * Request that AddToOperationQueueCommandHandler issues after saving queued operations; it carries
 * no data.
 */
package ru.yandex.blackwolf.operation;

import ru.yandex.blackwolf.service.AndroidStateBundableCommandRequest;

public class PushOperationsCommandRequest extends AndroidStateBundableCommandRequest {
}
