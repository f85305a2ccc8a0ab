package ru.yandex.blackwolf.util

import ru.yandex.blackwolf.model.BucketAlbum

/**
 * Orders device albums: the camera album first, then screenshots, then the rest by name without
 * regard to case. The name checks also pick the icons of well-known albums.
 */
class AlbumComparator : Comparator<BucketAlbum> {

    override fun compare(a1: BucketAlbum, a2: BucketAlbum): Int {
        val byRank = rank(a1.name).compareTo(rank(a2.name))
        return if (byRank != 0) byRank else a1.name.compareTo(a2.name, ignoreCase = true)
    }

    private fun rank(name: String): Int = when {
        isCameraName(name) -> 0
        isScreenshotName(name) -> 1
        else -> 2
    }

    fun isCameraName(name: String?): Boolean = name.equals("Camera", ignoreCase = true)

    fun isScreenshotName(name: String?): Boolean =
        name.equals("Screenshots", ignoreCase = true) || name.equals("Screenshot", ignoreCase = true)

    fun isVideoName(name: String?): Boolean =
        name.equals("Video", ignoreCase = true) || name.equals("Videos", ignoreCase = true)

    fun isTelegram(name: String?): Boolean = name?.startsWith("Telegram", ignoreCase = true) == true

    fun isWhatsApp(name: String?): Boolean = name?.startsWith("WhatsApp", ignoreCase = true) == true

    fun isViber(name: String?): Boolean = name?.startsWith("Viber", ignoreCase = true) == true

    companion object {
        @JvmField
        val instance = AlbumComparator()
    }
}
