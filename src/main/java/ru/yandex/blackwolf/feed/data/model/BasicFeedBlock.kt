package ru.yandex.blackwolf.feed.data.model

/**
 * Flat feed block record that implements FileStats directly; ContentBlock and PhotoSelectionBlock
 * wrap a block and delegate to it.
 */
data class BasicFeedBlock(
        val type: String,
        override val id: Long,
        override val date: Long,
        val order: Int,
        override val blockOrder: Int,
        override val status: Int,
        override val path: String?,
        val modifier: Modifier?,
        val remoteId: String,
        val revision: Long,
        val dataSource: Int,
        val remoteCollectionId: String?) : FileStats
