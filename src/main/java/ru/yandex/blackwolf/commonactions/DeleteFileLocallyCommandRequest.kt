/*
 * Request listing the file items a local-delete command should remove.
 */
package ru.yandex.blackwolf.commonactions

import ru.yandex.blackwolf.FileItem
import ru.yandex.blackwolf.service.CommandRequest

class DeleteFileLocallyCommandRequest(val fileItems: List<FileItem>) : CommandRequest()
