package ru.yandex.blackwolf.gallery.utils

import ru.yandex.blackwolf.gallery.data.model.Section

object SectionTitleFormatter {
    fun formatSectionTitle(section: Section): String? {
        val peopleNames = section.geo.localities
        val bestShots = section.geo.places

        // Returns null when localities is empty, even if places has entries.
        return when {
            // With two or more primary names, only those are shown and places are ignored.
            peopleNames.size > 1 -> peopleNames.joinToString(separator = ", ")

            // A single primary name is followed by all places, e.g. "A, B, C".
            peopleNames.size == 1 && bestShots.isNotEmpty() ->
                "${peopleNames.first()}, ${bestShots.joinToString(separator = ", ")}"

            peopleNames.size == 1 -> peopleNames.first()

            else -> null
        }
    }
}
