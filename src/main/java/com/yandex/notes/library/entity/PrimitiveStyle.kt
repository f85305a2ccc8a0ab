/*
 * Holds a style key and a literal value kept as text, tagged as a string, integer or boolean. The
 * companion reads and writes it as a two-element JSON array. Equality and hashing use all three
 * properties.
 */
package com.yandex.notes.library.entity

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

@Serializable(with = PrimitiveStyle.Companion::class)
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
        // Combines the three hashes with multiplier 31, over the same properties that equals
        // compares.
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
        override val descriptor: SerialDescriptor = buildClassSerialDescriptor("PrimitiveStyleDesc")

        override fun deserialize(decoder: Decoder): PrimitiveStyle {
            // Only JSON decoding works. Any other decoder, or an element that is not an array,
            // makes requireNotNull throw IllegalArgumentException.
            val input = requireNotNull(decoder as? JsonDecoder)
            val array = requireNotNull(input.decodeJsonElement() as? JsonArray)
            // Index 0 is the key and index 1 is the literal. A shorter array throws, and extra
            // elements are ignored.
            val key = array[0].jsonPrimitive.content
            val literal = array[1].jsonPrimitive
            val type =
                when {
                    // A quoted "true" stays a string. An unquoted true or false is boolean, and
                    // any other unquoted primitive, such as 1.5 or null, is tagged LiteralInt.
                    literal.isString -> LiteralType.LiteralString
                    listOf("true", "false").contains(literal.contentOrNull) -> LiteralType.LiteralBoolean
                    else -> LiteralType.LiteralInt
                }
            return PrimitiveStyle(key, literal.content, type)
        }

        override fun serialize(encoder: Encoder, value: PrimitiveStyle) {
            val output = requireNotNull(encoder as? JsonEncoder)
            JsonArray(
                listOf(
                    JsonPrimitive(value.key),
                    when (value.type) {
                        LiteralType.LiteralString -> JsonPrimitive(value.value)
                        // toInt throws NumberFormatException when the text is not an integer, for
                        // example "1.5".
                        LiteralType.LiteralInt -> JsonPrimitive(value.value.toInt())
                        LiteralType.LiteralBoolean -> JsonPrimitive(value.value.toBoolean())
                    }
                )
            ).let { output.encodeJsonElement(it) }
        }
    }
}
