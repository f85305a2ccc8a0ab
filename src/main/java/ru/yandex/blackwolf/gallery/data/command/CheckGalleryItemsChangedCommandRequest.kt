/*
 * Carries the list of etags that CheckGalleryItemsChangedCommand checks against the moments store.
 */
package ru.yandex.blackwolf.gallery.data.command

import ru.yandex.blackwolf.service.CommandRequest

class CheckGalleryItemsChangedCommandRequest(val etags: List<String>) : CommandRequest()
