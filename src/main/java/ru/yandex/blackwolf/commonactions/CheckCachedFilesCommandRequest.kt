package ru.yandex.blackwolf.commonactions

import ru.yandex.blackwolf.FileItem
import ru.yandex.blackwolf.service.CommandRequest

/**
 * Entries may be null, so each item must be null-checked before use.
 */
class CheckCachedFilesCommandRequest(val items: List<FileItem?>) : CommandRequest()
