package ru.yandex.blackwolf.search

import ru.yandex.blackwolf.service.CommandRequest

/**
 * Command request that carries a search task.
 */
class SearchServerFilesCommandRequest(val request: SearchTask) : CommandRequest()
