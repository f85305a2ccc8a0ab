/*
 * Identifies a file item in a block; only itemId's bytes are hashed, not blockId.
 */
package ru.yandex.blackwolf.feed

import com.google.common.hash.Hasher

data class FileBlockItemId(
        override val blockId: Long,
        val itemId: String): BlockItemId() {

    override fun hashInto(hasher: Hasher) {
        hasher.putBytes(itemId.toByteArray())
    }
}
