/*
 * Header state for disabled auto-upload: getModel builds a HeaderConfig with the given visibility,
 * a photo or video message chosen by isImageHeader, a secondary message and a not-in-cloud icon.
 */
package ru.yandex.blackwolf.gallery.ui.list

import ru.yandex.blackwolf.gallery.R

class AutoUploadDisabledHeader(
    private val isImageHeader: Boolean = true,
    private val isVisible: Boolean = true,
) :
    AutouploadHeaderState() {
    override fun getModel(): HeaderConfig {
        return HeaderConfig(
            isVisible,
            if (isImageHeader) R.string.autoupload_header_disabled else R.string.autoupload_header_disabled_video,
            true,
            R.string.autoupload_header_disabled_secondary,
            R.drawable.ic_not_in_cloud_normal,
        )
    }
}
