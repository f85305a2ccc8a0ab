/*
 * Serializable value that carries nothing but a numeric id.
 */
package com.yandex.notes.library.entity

import kotlinx.serialization.Serializable

@Serializable
data class Tag(
    val id: Long
)
