package ru.yandex.blackwolf.gallery.data.sync

import com.google.common.collect.Iterators
import com.google.common.collect.PeekingIterator
import ru.yandex.blackwolf.gallery.data.provider.MediaStoreItem
import ru.yandex.blackwolf.utils.CursorIterator
import java.io.Closeable

/**
 * MERGES TWO ITERATORS (for images and videos) IN WHICH ITEMS ARE SORTED.
 * ITEMS WITHOUT A PATH OR A BUCKET ID ARE SKIPPED.
 */
internal class MergedMediaIterator(
    private val images: CursorIterator<MediaStoreItem>,
    private val videos: CursorIterator<MediaStoreItem>
) : PeekingIterator<MediaStoreItem> by Iterators.peekingIterator(
    Iterators.mergeSorted(
        listOf(images, videos).map { source ->
            val filteredSource = source.asSequence().filter { item ->
                item.path != null && item.bucketId != null
            }.iterator()
            /**
             * Each source is filtered and wrapped using the same comparator as the merge, because
             * mergeSorted expects every input already ordered by it.
             */
            DistinctIterator(filteredSource, MediaStoreSyncer.Companion::compare)
        },
        MediaStoreSyncer.Companion::compare
    )
), Closeable {
    // Closes both cursors, even if iteration stopped early.
    override fun close() {
        images.close()
        videos.close()
    }

    // Gives null instead of throwing once both sources are exhausted.
    fun peekOrNull() = if (hasNext())
        peek()
    else
        null
}
