/*
 * Hand-written property reference to AlbumItemCounts.total: get casts its receiver to
 * AlbumItemCounts and returns total, while name, owner and JVM signature describe that getter.
 */
package ru.yandex.blackwolf.gallery.ui.viewer.dialogs

import kotlin.jvm.internal.PropertyReference1
import kotlin.reflect.KClass
import ru.yandex.blackwolf.gallery.data.database.AlbumItemCounts

internal object SliceAlbumsCounter : PropertyReference1 () {
    override fun get(receiver: Any?): Int = (receiver as AlbumItemCounts).total

    override val name: String get() = "total"

    override fun getOwner(): KClass<*> = AlbumItemCounts::class

    override fun getSignature() = "getTotal()I"
}
