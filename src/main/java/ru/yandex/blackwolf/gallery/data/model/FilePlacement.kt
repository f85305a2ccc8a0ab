/*
 * Pairs optional local and server records of one file; each flag is true only when exactly that
 * side exists, so both are false when both or neither are present.
 */
package ru.yandex.blackwolf.gallery.data.model

data class FilePlacement(
    val local: LocalFile?,
    val server: ServerFileInfo?,
) {
    val isServerOnly: Boolean
        get() = server != null && local == null

    val isLocalOnly: Boolean
        get() = server == null && this.local != null
}
