/*
 * Describes one time-bounded section of the gallery list with its item counts, both limited and
 * limitless. It derives its midpoint, its overall list position and its day boundaries.
 */
package ru.yandex.blackwolf.gallery.data.model

import java.util.concurrent.TimeUnit

data class Section constructor(
    val startTime: Long,
    val endTime: Long,
    val count: Int,
    val countBefore: Int,
    val limitlessCount: Int,
    val limitlessCountBefore: Int,
    val index: Int,
    val sectionedIndex: Int = index,
    val limitlessStartTime: Long = startTime,
    val geo: SectionGeo = SectionGeo.EMPTY,
) : ListItem(1) {
    val midpoint: Long
        get() = (startTime + endTime) / 2

    /**
     * For example, countBefore 40 and index 3 give 43. GallerySections.structure uses this value
     * as its key.
     */
    val totalIndex: Int
        get() = countBefore + index

    /**
     * This is true when the span is longer than 30 hours.
     */
    val isLongSection: Boolean
        get() = endTime - startTime > LONG_SECTION_DURATION

    // region Day helpers
    val earlyBoundary: Long
        get() = startTime + DAY_START_OFFSET

    /**
     * Both boundaries move 12 hours in from the section edges. For a section 24 hours long, both
     * fall on its midpoint.
     */
    val lateBoundary: Long
        get() = endTime - DAY_START_OFFSET

    // endregion
    companion object {
        private val LONG_SECTION_DURATION = TimeUnit.HOURS.toMillis(30)
        private val DAY_START_OFFSET = TimeUnit.HOURS.toMillis(12)
    }
}
