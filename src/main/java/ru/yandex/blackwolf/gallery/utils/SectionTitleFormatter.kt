package ru.yandex.blackwolf.gallery.utils

import ru.yandex.blackwolf.gallery.data.model.Section

object SectionTitleFormatter {
    fun formatSectionTitle(section: Section): String? {
        val peopleNames = section.geo.primaryNames
        val bestShots = section.geo.secondaryNames

        // Returns null when primaryNames is empty, even if secondaryNames has entries.
        return when {
            // With two or more primary names, only those are shown and secondaryNames is ignored.
            peopleNames.size > 1 -> peopleNames.joinToString(separator = ", ")

            // A single primary name is followed by all secondary names, e.g. "A, B, C".
            peopleNames.size == 1 && bestShots.isNotEmpty() ->
                "${peopleNames.first()}, ${bestShots.joinToString(separator = ", ")}"

            peopleNames.size == 1 -> peopleNames.first()

            else -> null
        }
    }
}
