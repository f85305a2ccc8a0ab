package ru.yandex.blackwolf.gallery.ui.list

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.yandex.blackwolf.gallery.data.model.MediaItem
import ru.yandex.blackwolf.gallery.utils.MediaImageLoader

/**
 * Preloads the previews of the [count] items after the last visible one as the list scrolls. List
 * positions are one ahead of [adapter] positions because of the header row.
 */
class PreloadScrollListener(
    private val count: Int,
    private val imageLoader: MediaImageLoader,
    private val adapter: GalleryAdapter,
    private val layoutManager: LinearLayoutManager,
) : RecyclerView.OnScrollListener() {

    private var lastPreloaded = -1

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val lastVisible = layoutManager.findLastVisibleItemPosition() - 1
        val to = Math.min(lastVisible + count, adapter.itemCount - 1)
        for (position in Math.max(lastVisible + 1, lastPreloaded + 1)..to) {
            (adapter.getItemOrSection(position) as? MediaItem)?.let { imageLoader.preloadPreview(it).preload() }
        }
        lastPreloaded = Math.max(lastPreloaded, to)
    }
}
