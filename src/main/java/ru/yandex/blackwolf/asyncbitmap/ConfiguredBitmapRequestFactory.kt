/*
 * Creates a request in three steps. A rejecting filter returns null, the factory may itself return
 * null, and init configures only a non-null request.
 */
package ru.yandex.blackwolf.asyncbitmap

import ru.yandex.blackwolf.MediaItem2 as Previewable

class ConfiguredBitmapRequestFactory(
    private val factory: (Previewable) -> BitmapRequest?,
    private val filter: (Previewable) -> Boolean,
    private val init: (Previewable, BitmapRequest) -> Unit
) : PreviewableBitmapRequestFactory {

    override fun create(previewable: Previewable): BitmapRequest? {
        if (!filter(previewable)) return null
        return factory(previewable)?.apply { init(previewable, this) }
    }
}
