/*
 * Serializable holder for a list of strings, which AttachListAdapter stores as JSON.
 */
package com.yandex.notes.library.database

import kotlinx.serialization.Serializable

@Serializable
data class AttachList(val value: List<String>)
