/*
 * Describes BucketAlbum.totalCount as a reflective property: the owner class, the name and the JVM
 * getter signature, whose "()I" means no arguments and an int result. get casts the receiver and
 * reads totalCount, and INSTANCE is one shared object.
 */
package ru.yandex.blackwolf.gallery.ui.albums

import kotlin.jvm.internal.PropertyReference1
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer
import kotlin.reflect.KProperty1
import ru.yandex.blackwolf.model.BucketAlbum

// Property reference to BucketAlbum.totalCount
internal class BucketAlbumsTotal : PropertyReference1() {

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(BucketAlbum::class.java)
    }

    override val name: String
        get() = "totalCount"

    override fun getSignature(): String {
        return "getTotalCount()I"
    }

    /**
     * Throws ClassCastException for a receiver of another type and NullPointerException for null.
     */
    override fun get(receiver: Any?): Any? {
        return (receiver as BucketAlbum).totalCount
    }

    companion object {
        @JvmField
        val INSTANCE: KProperty1<*, *> = BucketAlbumsTotal()
    }
}
