package ru.yandex.blackwolf.gallery.data.sync

import ru.yandex.blackwolf.gallery.data.database.HeaderCounts
import ru.yandex.blackwolf.utils.LongInterval

class StateBundle(private val types: MediaTypeTriple<MediaSet?>) {

    /**
     * Counts across all media types together, unlike the per-type sets.
     */
    val counter = RangeGroups(types.all.filterNotNull())

    /**
     * Получить набор измерителей для фильтрации по определенному типу
     * медиа.
     *
     * @param mediaType тип медиа
     */
    fun getType(mediaType: String): MediaSet {
        return types.forMediaType(mediaType) ?: MediaSet.empty
    }

    /**
     * Высчитать новое общее количество медиа для альбома на основе
     * данных старого.
     *
     * @param current кеш, описывающий состояние альбома на данный момент
     * @param interval отрезок, который был добавлен
     */
    fun applyInterval(current: HeaderCounts, interval: LongInterval): HeaderCounts {
        val image = getType("image")
        // Adds the ids added in the interval and subtracts the gone ones, e.g. 5 images, 2 added
        // and 1 gone gives 6.
        val newImages = current.images + image.secondary.measure(interval) - image.tertiary.measure(interval)
        val video = getType("video")
        val newVideos = current.videos + video.secondary.measure(interval) - video.tertiary.measure(interval)
        val count = counter
        val newCount = current.total + count.secondary.measure(interval) - count.tertiary.measure(interval)
        return HeaderCounts(newImages, newVideos, newCount)
    }

    /**
     * Высчитать новое общее количество медиа для альбома на основе
     * старого и нового.
     *
     * @param interval отрезок, для которого произошли изменения
     */
    fun computeDelta(interval: LongInterval): HeaderCounts {
        // Seen plus added; gone ids are not counted, e.g. 4 seen and 2 added gives 6.
        val image = getType("image")
        val newImages = image.primary.measure(interval) +
                image.secondary.measure(interval)
        val video = getType("video")
        val newVideos = video.primary.measure(interval) +
                video.secondary.measure(interval)
        val count = counter
        val newCount = count.primary.measure(interval) +
                count.secondary.measure(interval)
        return HeaderCounts(newImages, newVideos, newCount)
    }

    companion object {
        val empty = StateBundle(MediaTypeTriple.empty())
    }
}
