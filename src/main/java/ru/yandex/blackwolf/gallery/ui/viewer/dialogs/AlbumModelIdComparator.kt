package ru.yandex.blackwolf.gallery.ui.viewer.dialogs

import ru.yandex.blackwolf.gallery.ui.albums.SliceAlbumModel
import ru.yandex.blackwolf.model.BeautifulAlbumId
import ru.yandex.blackwolf.model.UnbeautifulAlbumId

/**
 * Ставит альбомы [BeautifulAlbumId] и [UnbeautifulAlbumId] в начало, остальные упорядочивает по значению id.
 */
internal object AlbumModelIdComparator : Comparator<SliceAlbumModel> {
    /**
     * Returns -1 when only first is a special id and 1 when only second is; two special ids
     * are compared like ordinary ones.
     */
    override fun compare(firstModel: SliceAlbumModel, secondModel: SliceAlbumModel): Int {
        val first = firstModel.id
        val second = secondModel.id

        if ((first == BeautifulAlbumId || first == UnbeautifulAlbumId) &&
            second != BeautifulAlbumId && second != UnbeautifulAlbumId) {
            return -1
        }

        // Reached when first is not a special id, or when both are.
        if (first != BeautifulAlbumId && first != UnbeautifulAlbumId &&
            (second == BeautifulAlbumId || second == UnbeautifulAlbumId)) {
            return 1
        }

        // Two ordinary or two special ids are ordered by bitMask ascending; equal masks give 0.
        val firstValue = first.bitMask
        val secondValue = second.bitMask

        return when {
            firstValue < secondValue -> -1
            firstValue == secondValue -> 0
            else -> 1
        }
    }
}
