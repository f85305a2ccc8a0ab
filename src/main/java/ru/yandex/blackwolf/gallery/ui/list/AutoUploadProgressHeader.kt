/*
 * Autoupload header state with the progress text and process icon, third flag false and no
 * secondary text.
 */
package ru.yandex.blackwolf.gallery.ui.list

import ru.yandex.blackwolf.gallery.GalleryResources.StringIds
import ru.yandex.blackwolf.gallery.GalleryResources.DrawableIds

object AutoUploadProgressHeader : AutouploadHeaderState() {
    override fun getModel() = HeaderConfig(true, StringIds.autoupload_header_progress, false, iconRes = DrawableIds.ic_autoupload_status_header_process)
}
