/*
 * Holds one optional text per language code; any translation may be null.
 */
package ru.yandex.blackwolf.feed.data.model

data class LocalizedString(
        val ru: String?,
        val en: String?,
        val uk: String?,
        val tr: String?)
