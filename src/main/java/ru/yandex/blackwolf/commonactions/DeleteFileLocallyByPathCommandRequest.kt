/*
 * Request listing the local file paths for a delete-by-path command.
 */
package ru.yandex.blackwolf.commonactions

import ru.yandex.blackwolf.service.CommandRequest
import ru.yandex.util.FilePath

class DeleteFileLocallyByPathCommandRequest(val paths: List<FilePath>) : CommandRequest()
