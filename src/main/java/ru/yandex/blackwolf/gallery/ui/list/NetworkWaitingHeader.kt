/*
 * Constant autoupload header state; each getModel call builds a new visible HeaderConfig with the
 * network-waiting text and network icon.
 */
package ru.yandex.blackwolf.gallery.ui.list

import ru.yandex.blackwolf.gallery.GalleryResources.StringIds
import ru.yandex.blackwolf.gallery.GalleryResources.DrawableIds

/**
 * Autoupload state waiting for any network.
 */
object NetworkWaitingHeader : AutouploadHeaderState() {
    override fun getModel() = HeaderConfig(true, StringIds.autoupload_header_network_waiting, false, iconRes = DrawableIds.ic_autoupload_status_header_network)
}
