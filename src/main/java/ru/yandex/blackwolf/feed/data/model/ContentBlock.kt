/*
 * Adds media type, file collection, folder and area to a wrapped FileStats, forwarding id, date,
 * blockOrder, status and path to it on each read.
 */
package ru.yandex.blackwolf.feed.data.model

data class ContentBlock(val basicBlock: FileStats,
                        override val mediaType: String,
                        val fileCollection: FileCollection,
                        val folderId: String,
                        val area: String?) : FileStats, ExtendedFileStats {


    /**
     * Exact, case-sensitive match; a null area yields false.
     */
    fun isPhotoUnlimited(): Boolean = "photounlim" == area

    override val id: Long
        get() = basicBlock.id

    override val date: Long
        get() = basicBlock.date

    override val blockOrder: Int
        get() = basicBlock.blockOrder

    override val status: Int
        get() = basicBlock.status

    override val path: String?
        get() = basicBlock.path
}
