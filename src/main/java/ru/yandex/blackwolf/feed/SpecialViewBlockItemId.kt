package ru.yandex.blackwolf.feed

import com.google.common.hash.Hasher

data class SpecialViewBlockItemId(
        override val blockId: Long
) : BlockItemId() {

    /**
     * computeHash already feeds blockId, so every id of one block hashes the same.
     */
    override fun hashInto(hasher: Hasher) {
        // Only the block id contributes to the hash
    }
}
