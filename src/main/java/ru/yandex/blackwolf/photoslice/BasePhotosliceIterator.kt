/*
 * Hands out previews one at a time to a preview downloader. The backing iterator is built once,
 * off the main thread, on first use. It is empty when isEnabled is false, and subclasses supply
 * it.
 */
package ru.yandex.blackwolf.photoslice

import ru.yandex.blackwolf.gallery.data.database.TypedPreviewData
import ru.yandex.blackwolf.utils.EmptyIterator
import ru.yandex.blackwolf.utils.assertNotMainThread
import ru.yandex.blackwolf.utils.nextOrNull

abstract class BasePhotosliceIterator(protected val limit: Int) : PreviewsDownloader.PreviewCursor {

    /**
     * Built on the first peekPreview, so isEnabled is read only then; changing it later has no
     * effect.
     */
    private val dataIterator: Iterator<TypedPreviewData> by lazy {
        assertNotMainThread()
        if (isEnabled) createIterator() else EmptyIterator()
    }

    protected abstract fun createIterator(): Iterator<TypedPreviewData>

    open val isEnabled: Boolean
        get() = true

    override val position: Int
        get() = limit

    override fun peekPreview(): TypedPreviewData? {
        assertNotMainThread()
        return dataIterator.nextOrNull()
    }
}
