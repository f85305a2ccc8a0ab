/*
 * Converts enum values to and from lowercase strings for kotlinx.serialization, writing toString()
 * in lowercase and passing the decoded text, uppercased, to the constructor function given to this
 * class.
 */
package ru.yandex.blackwolf.util

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

open class EnumSerializer<T : Enum<T>>(private val constructor: (String) -> T) : KSerializer<T> {

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("EnumSerializer", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): T {
        return decoder.readEnum()
    }

    private fun Decoder.readEnum(): T {
        // The text is uppercased first, so "active" reaches the constructor as "ACTIVE"; how an
        // unknown name is handled depends on that function.
        return constructor(decodeString().toUpperCase())
    }

    override fun serialize(encoder: Encoder, value: T) {
        encoder.writeEnum(value)
    }

    private fun Encoder.writeEnum(obj: T) {
        encodeString(obj.toString().toLowerCase())
    }
}
