/*
 * Reflective property reference to Gallery.data, whose getter returns a PagedList; get casts the
 * receiver to Gallery and returns data, throwing ClassCastException for other receiver types.
 */
package ru.yandex.blackwolf.gallery.data.provider

import kotlin.jvm.internal.PropertyReference1
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer
import ru.yandex.blackwolf.gallery.data.model.Gallery

internal object VistaDataReference : PropertyReference1() {
	override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(Gallery::class.java)
	override val name: String get() = "data"
	override fun getSignature(): String = "getData()Landroidx/paging/PagedList;"

	override fun get(receiver: Any?): Any? = (receiver as Gallery).data
}
