/*
 * Request carrying the file items for a cached-files check command.
 */
package ru.yandex.blackwolf.commonactions

import ru.yandex.blackwolf.FileItem
import ru.yandex.blackwolf.service.CommandRequest

class CheckCachedFilesCommandRequest(val items: List<FileItem>) : CommandRequest()
