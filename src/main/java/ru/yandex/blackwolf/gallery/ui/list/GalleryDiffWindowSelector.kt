package ru.yandex.blackwolf.gallery.ui.list

import androidx.h.f_2
import androidx.h.j
import ru.yandex.blackwolf.gallery.data.model.GallerySections
import ru.yandex.blackwolf.gallery.data.model.ListItem2
import ru.yandex.blackwolf.gallery.data.model.Section
import ru.yandex.blackwolf.gallery.data.provider.GalleryDataSource

object GalleryDiffWindowSelector : f_2<ListItem2> {
    private val sectionLocator1: (Section) -> Int =
        { section -> section.yearFrom2 }
    private val sectionLocator2: (Section) -> Int =
        { section -> section.index }

    /**
     * Flat views locate sections by yearFrom2, others by index.
     */
    private fun sectionLocator(sections: GallerySections): (Section) -> Int {
        return if (sections.isFlatView) sectionLocator1 else sectionLocator2
    }

    // Maps the window of the new snapshot onto the old snapshot through the sections' end times.
    override fun a(
        oldSnapshot: j<ListItem2>,
        newSnapshot: j<ListItem2>,
        newWindow: IntRange
    ): IntRange {
        val oldSourceSource = (oldSnapshot.b() as GalleryDataSource).sections
        val newSourceSource = (newSnapshot.b() as GalleryDataSource).sections

        val oldSectionLocator = sectionLocator(oldSourceSource)
        val newSectionLocator = sectionLocator(newSourceSource)

        // Throws if a window endpoint has no section in the new snapshot.
        val newStartSection =
            newSourceSource.findSectionByIndex(newWindow.first, newSectionLocator)!!
        val newStartKey = newStartSection.endTime

        val newEndSection = newSourceSource.findSectionByIndex(newWindow.last, newSectionLocator)!!
        val newEndKey = newEndSection.limitlessStartTime

        // Falls back to l.e over the old sections when no old section has this end time. The end
        // section then falls back to the start section.
        val oldStartSection = oldSourceSource.findSectionByKey(newStartKey) { it.endTime } ?: kotlin.collections.l.e(oldSourceSource.sections)
        val oldEndSection = oldSourceSource.findSectionByKey(newEndKey) { it.endTime } ?: oldStartSection

        // Uses the old snapshot's locator, which may differ from the new one.
        val startIndex = oldSectionLocator(oldStartSection)
        // Ends past the old end section's items, e.g. totalIndex 40 and count 10 give 50.
        val endIndex = oldEndSection.totalIndex + oldEndSection.count

        return IntRange(startIndex, endIndex)
    }
}
