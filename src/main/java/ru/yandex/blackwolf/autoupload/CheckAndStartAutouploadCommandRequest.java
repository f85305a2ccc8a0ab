package ru.yandex.blackwolf.autoupload;

import ru.yandex.blackwolf.service.CommandRequest;

/**
 * Запрос на запуск проверки на возможность начатия автозагрузки, и последующий запуск ее.
 */
public class CheckAndStartAutouploadCommandRequest extends CommandRequest {
}
