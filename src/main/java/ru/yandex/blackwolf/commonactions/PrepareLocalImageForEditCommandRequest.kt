package ru.yandex.blackwolf.commonactions

import android.net.Uri
import ru.yandex.blackwolf.service.CommandRequest

/**
 * Asks PrepareLocalImageForEditCommand for the name and path of a local image; filePath is the
 * image's disk path, if it has one.
 */
class PrepareLocalImageForEditCommandRequest(val imageUri: Uri, val filePath: String?) : CommandRequest()
