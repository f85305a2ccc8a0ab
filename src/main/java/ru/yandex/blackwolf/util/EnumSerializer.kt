package ru.yandex.blackwolf.util

import kotlinx.serialization.Decoder
import kotlinx.serialization.Encoder
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.StringDescriptor

open class EnumSerializer<T : Enum<T>>(private val constructor: (String) -> T) : KSerializer<T> {

    override val descriptor: StringDescriptor = StringDescriptor

    /**
     * Input is upper-cased before the constructor, so "active" is matched as "ACTIVE".
     */
    override fun deserialize(decoder: Decoder): T {
        return decoder.readEnum()
    }

    private fun Decoder.readEnum(): T {
        return constructor(decodeString().toUpperCase())
    }

    /**
     * Output is lower-cased, so a constant ACTIVE is written as "active" and read back by
     * deserialize.
     */
    override fun serialize(encoder: Encoder, obj: T) {
        encoder.writeEnum(obj)
    }

    private fun Encoder.writeEnum(obj: T) {
        encodeString(obj.toString().toLowerCase())
    }
}
