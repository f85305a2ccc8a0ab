/*
 * Autoupload header state with the wifi-waiting text, a secondary wifi-waiting text and the wifi
 * icon.
 */
package ru.yandex.blackwolf.gallery.ui.list

import ru.yandex.blackwolf.gallery.GalleryResources.StringIds
import ru.yandex.blackwolf.gallery.GalleryResources.DrawableIds

object WifiWaitingHeader : AutouploadHeaderState() {
    /**
     * Unlike the progress state, its third flag is true.
     */
    override fun getModel() = HeaderConfig(true, StringIds.autoupload_header_wifi_waiting, true, StringIds.autoupload_header_wifi_waiting_secondary, DrawableIds.ic_autoupload_status_header_wifi)
}
