/*
 * Produces an optional BitmapRequest per item. The Builder collects filter, factory and init
 * lambdas and wraps them in a ConfiguredBitmapRequestFactory.
 */
package ru.yandex.blackwolf.asyncbitmap

import ru.yandex.blackwolf.MediaItem2 as Previewable

interface PreviewableBitmapRequestFactory {
    fun create(previewable: Previewable): BitmapRequest?

    class Builder {

        // By default every item is accepted, init does nothing and no request is made. A builder
        // built without setFactory therefore always yields null.
        private var filter: (Previewable) -> Boolean = { true }
        private var init: (Previewable, BitmapRequest) -> Unit = { _, _ -> }
        private var factory: (Previewable) -> BitmapRequest? = { null }

        fun filterActuallyPreviewable(): Builder {
            filter = Previewable::isActuallyPreviewable
            return this
        }

        fun setFactory(factory: (Previewable) -> BitmapRequest?): Builder {
            this.factory = factory
            return this
        }

        fun withoutInit(): Builder {
            // This still installs an init, which sets isMediaStoreSet from canBePreviewed for each
            // created request.
            init = { previewable, request ->
                request.isMediaStoreSet = previewable.canBePreviewed()
            }
            return this
        }

        fun build(): PreviewableBitmapRequestFactory {
            return ConfiguredBitmapRequestFactory(factory, filter, init)
        }
    }
}
