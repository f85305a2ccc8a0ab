package ru.yandex.blackwolf.autoupload;

import ru.yandex.blackwolf.service.AndroidStateBundableCommandRequest;
import ru.yandex.blackwolf.service.JobReason;

/**
 * Класс реквеста для {@link AutouploadMediaMonitoringCommandHandler}.
 * Обработчик при каждом выполнении снова кладет такой же запрос в очередь.
 */
public class AutouploadMediaMonitoringCommandRequest extends AndroidStateBundableCommandRequest
        implements JobReason.AutouploadMediaMonitoringReason {
}
