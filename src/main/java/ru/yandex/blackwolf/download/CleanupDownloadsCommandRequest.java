package ru.yandex.blackwolf.download;

import ru.yandex.blackwolf.service.CommandRequest;

/**
 * Запрос на удаление из очереди загрузок всех файлов, кроме синхронизационных.
 * Используется с {@link CleanupDownloadsCommandHandler}.
 */
public class CleanupDownloadsCommandRequest extends CommandRequest {
}
