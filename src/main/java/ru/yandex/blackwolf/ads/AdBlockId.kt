package ru.yandex.blackwolf.ads

/**
 * An ad block placed at a position of the feed. Its statistics are keyed by the block id.
 */
data class AdBlockId(val position: Int, val blockId: String) {
    val analyticsKey: String
        get() = blockId
}
