/*
 * Carries the file path and album id that the exclusion processor sends to the remote repository.
 */
package ru.yandex.blackwolf.offline.operations.excludefromalbum

import ru.yandex.blackwolf.model.BeautyBasedAlbumId
import ru.yandex.blackwolf.offline.operations.Payload

data class ExcludeFromAlbumPayload(val path: String, val albumId: BeautyBasedAlbumId) : Payload {
    companion object
}
