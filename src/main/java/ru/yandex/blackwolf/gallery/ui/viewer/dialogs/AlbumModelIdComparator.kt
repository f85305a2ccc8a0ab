package ru.yandex.blackwolf.gallery.ui.viewer.dialogs

import ru.yandex.blackwolf.gallery.ui.albums.SliceAlbumModel
import ru.yandex.blackwolf.model.BeautifulAlbumId
import ru.yandex.blackwolf.model.UnbeautifulAlbumId

/**
 * Ставит альбомы [BeautifulAlbumId] и [UnbeautifulAlbumId] в начало, остальные упорядочивает по значению id.
 */
internal object AlbumModelIdComparator : Comparator<SliceAlbumModel> {
    /**
     * Returns -1 whenever first is a special id, even when both are, so two special ids never
     * compare as equal.
     */
    override fun compare(firstModel: SliceAlbumModel, secondModel: SliceAlbumModel): Int {
        val first = firstModel.id
        val second = secondModel.id

        if (first == BeautifulAlbumId || first == UnbeautifulAlbumId) {
            return -1
        }

        // Reached only when first is not a special id.
        if (second == BeautifulAlbumId || second == UnbeautifulAlbumId) {
            return 1
        }

        // Ordinary ids are ordered by bitMask ascending; equal masks give 0.
        val firstValue = first.bitMask
        val secondValue = second.bitMask

        return when {
            firstValue < secondValue -> -1
            firstValue == secondValue -> 0
            else -> 1
        }
    }
}
