/*
 * Combines the global autoupload state with a flag saying whether autoupload is enabled for the
 * album.
 */
package ru.yandex.blackwolf.gallery.ui.list

import ru.yandex.blackwolf.settings.AutoUploadSettings

data class AutouploadSettings(
        val autouploadInfo: AutoUploadSettings.AutoUploadState,
        val enabledForAlbum: Boolean
)
