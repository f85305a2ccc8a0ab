/*
 * Request to sync the gallery; force defaults to true, and @JvmOverloads adds a no-argument
 * constructor for Java callers.
 */
package ru.yandex.blackwolf.gallery.data.command

import ru.yandex.blackwolf.service.CommandRequest
import ru.yandex.blackwolf.service.ServiceMarker

class SyncGalleryCommandRequest @JvmOverloads constructor(
    val force: Boolean = true,
) : CommandRequest(), ServiceMarker
