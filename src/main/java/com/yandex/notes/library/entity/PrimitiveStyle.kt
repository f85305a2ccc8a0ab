package com.yandex.notes.library.entity

import kotlinx.serialization.Decoder
import kotlinx.serialization.Encoder
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialDescriptor
import kotlinx.serialization.internal.SerialClassDescImpl
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonInput
import kotlinx.serialization.json.JsonOutput
import kotlinx.serialization.json.JsonPrimitive

/**
 * Equality and hash cover key, value and type, so the same text with a different literal type
 * counts as a different style.
 */
class PrimitiveStyle(
    val key: String,
    val value: String,
    val type: LiteralType
) {
    override fun equals(other: Any?): Boolean {
        return this === other
                || other is PrimitiveStyle && key == other.key && value == other.value && type == other.type
    }

    override fun hashCode(): Int {
        return ((key.hashCode() * 31 + value.hashCode()) * 31 + type.hashCode())
    }

    override fun toString(): String {
        return "PrimitiveStyle(key=$key, value=$value, type=$type)"
    }

    enum class LiteralType {
        LiteralString,
        LiteralInt,
        LiteralBoolean
    }

    // Serialized as a two-element JSON array: [key, literal]
    companion object : KSerializer<PrimitiveStyle> {
        override val descriptor: SerialDescriptor = SerialClassDescImpl("PrimitiveStyleDesc")

        /**
         * Only JSON input is accepted, and the payload must be an array; any other decoder or
         * shape fails the require checks.
         */
        override fun deserialize(decoder: Decoder): PrimitiveStyle {
            val input = requireNotNull(decoder as? JsonInput)
            val array = requireNotNull(input.decodeJson() as? JsonArray)
            val key = array.getPrimitive(0).content
            val literal = array.getAs<JsonPrimitive>(1)
            // Type is inferred from the JSON literal: a quoted value is a string, an unquoted true
            // or false is a boolean, and every other unquoted value is taken as an integer.
            val type =
                when {
                    literal.isString -> LiteralType.LiteralString
                    listOf("true", "false").contains(literal.contentOrNull) -> LiteralType.LiteralBoolean
                    else -> LiteralType.LiteralInt
                }
            return PrimitiveStyle(key, literal.content, type)
        }

        /**
         * The literal type decides whether the value is written quoted or bare, so ["size", 12]
         * and ["size", "12"] round-trip to different types.
         */
        override fun serialize(encoder: Encoder, value: PrimitiveStyle) {
            val output = requireNotNull(encoder as? JsonOutput)
            JsonArray(
                listOf(
                    JsonPrimitive(value.key),
                    when (value.type) {
                        LiteralType.LiteralString -> JsonPrimitive(value.value)
                        // value must parse as a 32-bit Int or this throws, so larger or fractional
                        // numbers cannot be written.
                        LiteralType.LiteralInt -> JsonPrimitive(value.value.toInt())
                        // toBoolean treats anything other than "true", ignoring case, as false.
                        LiteralType.LiteralBoolean -> JsonPrimitive(value.value.toBoolean())
                    }
                )
            ).let { output.encodeJson(it) }
        }
    }
}
