package ru.yandex.blackwolf.gallery.badge

import java.util.concurrent.TimeUnit
import ru.yandex.blackwolf.gallery.data.sync.MinFileBadgeInfo

/**
 * The camera badge's stored state: whether it is on, where it was last moved to, the last file
 * checked and the files waiting for a check.
 */
interface BadgeState {

    fun getOverlay(): MoveCoordinates?

    fun setCoordinates(newCoords: MoveCoordinates)

    fun getName(): String?

    fun setName(path: String)

    fun getItems(): List<MinFileBadgeInfo>?

    fun setItems(filesList: List<MinFileBadgeInfo>)

    fun isVisible(): Boolean

    fun setVisible(visible: Boolean)

    companion object {
        /**
         * Longest time from a shot to its badge: older media gets no badge, and longer latencies
         * are not put into the latency histogram.
         */
        val maxLatency: Long = TimeUnit.SECONDS.toMillis(10)

        @JvmStatic
        fun timeLimit(): Long = maxLatency
    }
}
