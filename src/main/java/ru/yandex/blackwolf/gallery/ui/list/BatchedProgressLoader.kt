/*
 * Batches progress lookups into one provider.getBeauty call per main-looper turn. The first load
 * into an empty list posts a task, and later loads made before that task runs only append. The
 * task snapshots the callbacks and keys, then clears the list so the next load opens a new batch.
 * It hands the i-th result to the i-th callback.
 */
package ru.yandex.blackwolf.gallery.ui.list

import android.os.Handler
import android.os.Looper
import ru.yandex.blackwolf.domain.gallery.ItemId
import ru.yandex.blackwolf.gallery.data.provider.GalleryProvider
import ru.yandex.blackwolf.gallery.utils.observeOnMain

internal class BatchedProgressLoader(private val provider: GalleryProvider) : MediaLoader {

    private val handler = Handler(Looper.getMainLooper())
    private val callbacks = mutableListOf<Callback>()

    override fun load(key: ItemId, callback: (progress: Double) -> Unit) {
        if (callbacks.isEmpty()) {
            handler.post {
                val callbackList = callbacks.map { it.callback }
                val keys = callbacks.map { it.key }
                provider.getBeauty(keys).observeOnMain { beauty ->
                    val beautyIterator = beauty.iterator()
                    callbackList.forEach { it.invoke(beautyIterator.next()) }
                }
                callbacks.clear()
            }
        }
        callbacks += Callback(key, callback)
    }

    private data class Callback(val key: ItemId, val callback: (Double) -> Unit)
}
