/*
 * Reflective reference to the Int property Section.countBefore with JVM getter getCountBefore; get
 * reads it after casting the receiver to Section, which throws for other types.
 */
package ru.yandex.blackwolf.gallery.data.provider

import kotlin.jvm.internal.PropertyReference1
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer
import ru.yandex.blackwolf.gallery.data.model.Section

internal object SectionCountBeforeReference2 : PropertyReference1() {
	override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(Section::class.java)
	override val name: String get() = "countBefore"
	override fun getSignature(): String = "getCountBefore()I"

	override fun get(receiver: Any?): Any? = (receiver as Section).countBefore
}
