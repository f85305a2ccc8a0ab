/*
 * Pairs a gallery with a flag for whether it is still loading.
 */
package ru.yandex.blackwolf.gallery.ui.list

import ru.yandex.blackwolf.gallery.data.model.Gallery

data class GalleryData(val gallery: Gallery, val loading: Boolean)
