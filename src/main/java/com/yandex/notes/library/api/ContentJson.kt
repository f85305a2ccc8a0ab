/*
 * Describes a tree of content nodes for JSON through kotlinx.serialization: each node may carry a
 * name, text data, attributes and child nodes of the same type, and its attributes go through a
 * hand-written serializer that works only with JSON encoders and decoders.
 */
package com.yandex.notes.library.api

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Absent fields decode to null, or to an empty list for children, so a bare {} is a valid node.
 */
@Serializable
@SerialName("com.yandex.notes.library.api.ContentJson")
data class ContentJson(
    val attributes: List<Attribute>? = null,
    val name: String? = null,
    val children: List<ContentJson> = emptyList(),
    val data: String? = null
) {
    @Serializable(with = ContentAttributeSerializer::class)
    data class Attribute(val key: String, val value: JsonElement)

    // An attribute is stored as a two-element JSON array: [key, object value]
    object ContentAttributeSerializer : KSerializer<Attribute> {
        override val descriptor: SerialDescriptor = buildClassSerialDescriptor("AttributeDesc")

        /**
         * Fails with IllegalArgumentException when the decoder is not JSON or the element is not
         * an array; the array needs at least two entries, and any after the second are ignored.
         */
        override fun deserialize(decoder: Decoder): Attribute {
            val jsonDecoder = requireNotNull(decoder as? JsonDecoder)
            val array = requireNotNull(jsonDecoder.decodeJsonElement() as? JsonArray)
            val key = array[0].jsonPrimitive.content
            val value = array[1].jsonObject
            return Attribute(key, value)
        }

        override fun serialize(encoder: Encoder, value: Attribute) {
            val jsonEncoder = requireNotNull(encoder as? JsonEncoder)
            val array = JsonArray(listOf(
                JsonPrimitive(value.key),
                value.value
            ))
            jsonEncoder.encodeJsonElement(array)
        }
    }
}
