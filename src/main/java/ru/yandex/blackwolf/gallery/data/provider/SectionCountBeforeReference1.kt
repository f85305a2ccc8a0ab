/*
 * Reflective property reference to Section.countBefore, an Int read through getCountBefore; get
 * casts the receiver to Section, so any other receiver throws ClassCastException.
 */
package ru.yandex.blackwolf.gallery.data.provider

import kotlin.jvm.internal.PropertyReference1
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer
import ru.yandex.blackwolf.gallery.data.model.Section

internal object SectionCountBeforeReference1 : PropertyReference1() {
	override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(Section::class.java)
	override val name: String get() = "countBefore"
	override fun getSignature(): String = "getCountBefore()I"

	override fun get(receiver: Any?): Any? = (receiver as Section).countBefore
}
