package ru.yandex.blackwolf.feed

// Positions of a different kind are ordered by this rank.
data class IndexFeedPosition(val index: Int)
    : FeedPosition(2) {
    /**
     * Two index positions compare by index; any other kind falls back to the rank of 2.
     */
    override fun compareTo(other: FeedPosition): Int
            = if (other is IndexFeedPosition) index.compareTo(other.index)
    else super.compareTo(other)
}
