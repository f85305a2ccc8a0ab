/*
 * Identifies a view item by block and type; the type joins the hash.
 */
package ru.yandex.blackwolf.feed

import com.google.common.hash.Hasher

data class ViewBlockItemId(
        val type: Int,
        override val blockId: Long
) : BlockItemId() {

    override fun hashInto(hasher: Hasher) {
        hasher.putInt(type)
    }
}
