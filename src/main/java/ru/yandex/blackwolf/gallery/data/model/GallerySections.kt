/*
 * Holds a gallery's ordered sections and finds one by index, time or key with binary searches, so
 * the list must be sorted by whatever value each lookup compares. View type 2 marks a flat view,
 * which keeps no section map.
 */
package ru.yandex.blackwolf.gallery.data.model

data class GallerySections(
    val viewType: Int,
    val sections: List<Section>,
) {
    /**
     * This map is built once, on first access, and stays empty in a flat view.
     */
    val structure: Map<Int, Section> by lazy {
        if (isFlatView) {
            emptyMap()
        } else {
            sections.associateBy { it.totalIndex }
        }
    }

    val isFlatView: Boolean
        get() = viewType == 2

    fun findSectionByIndex(
        index: Int,
        coordinator: (Section) -> Int,
    ): Section? {
        val sectionIndex =
            sections.binarySearch {
                coordinator(it).compareTo(index)
            }.let { if (it < 0) -it - 2 else it }
        return sections.getOrNull(sectionIndex)
    }

    fun findSectionByTime(time: Long): Section? {
        val sectionIndex =
            sections.binarySearch { section ->
                when {
                    // The sections are ordered newest first, so a section that starts after time
                    // sends the search toward later positions. The match is the section whose
                    // range from limitlessStartTime to endTime contains time, and a miss gives
                    // null.
                    section.limitlessStartTime > time -> -1
                    section.endTime < time -> 1
                    else -> 0
                }
            }
        return sections.getOrNull(sectionIndex)
    }

    fun findSectionByKey(
        key: Long,
        coordinator: (Section) -> Long,
    ): Section? {
        val sectionIndex =
            sections.binarySearch {
                // Negating the keys lets a list in descending key order be searched. With keys 30,
                // 20, 10 and a search key of 15, the result is index 1, the section with key 20.
                compareValues(-coordinator(it), -key)
            }.let { if (it < 0) -it - 2 else it }
        return sections.getOrNull(sectionIndex)
    }
}
