/*
 * Reflective property reference to Gallery.data; its owner, name and JVM getter signature describe
 * the property, and get casts the receiver to Gallery, so other receivers throw
 * ClassCastException.
 */
package ru.yandex.blackwolf.gallery.data.provider

import kotlin.jvm.internal.PropertyReference1
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer
import ru.yandex.blackwolf.gallery.data.model.Gallery

internal object GalleryDataReference : PropertyReference1() {
	override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(Gallery::class.java)
	override val name: String get() = "data"
	override fun getSignature(): String = "getData()Landroidx/paging/PagedList;"

	override fun get(receiver: Any?): Any? = (receiver as Gallery).data
}
