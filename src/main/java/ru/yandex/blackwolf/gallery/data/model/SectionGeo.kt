/*
 * Pairs the locality and place names for one section; EMPTY holds neither.
 */
package ru.yandex.blackwolf.gallery.data.model

data class SectionGeo(
    val localities: Collection<String>,
    val places: Collection<String>
) {
    companion object {
        val EMPTY = SectionGeo(emptyList(), emptyList())
    }
}
