/*
 * Hashes a block item's identity with 128-bit Murmur3, block id first and then subclass fields,
 * keeping 64 bits as a Long.
 */
package ru.yandex.blackwolf.feed

import com.google.common.hash.Hasher
import com.google.common.hash.Hashing

abstract class BlockItemId {
    abstract fun hashInto(hasher: Hasher)
    abstract val blockId: Long

    fun computeHash(): Long {
        val hasher = Hashing.murmur3_128().newHasher()
                .putLong(blockId)
        hashInto(hasher)
        return hasher.hash().asLong()
    }
}
