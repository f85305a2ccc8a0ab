package ru.yandex.blackwolf.commonactions

import ru.yandex.blackwolf.FileItem
import ru.yandex.blackwolf.service.CommandRequest

/**
 * Asks PrepareToSaveFilesCommand to pick the photos and videos to save to the device.
 */
class PrepareToSaveFilesCommandRequest(val files: List<FileItem>) : CommandRequest()
