package ru.yandex.blackwolf.download;

import ru.yandex.blackwolf.service.AndroidStateBundableCommandRequest;
import ru.yandex.blackwolf.service.ServiceMarker;

/**
 * Запрос, стартующий загрузку файлов в очереди загрузок.
 * Используется с {@link DownloadCommandHandler}.
 */
public class DownloadCommandRequest extends AndroidStateBundableCommandRequest implements ServiceMarker {
}
