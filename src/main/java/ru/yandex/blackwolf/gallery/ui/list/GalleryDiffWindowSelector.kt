package ru.yandex.blackwolf.gallery.ui.list

import androidx.paging.DiffWindowSelector
import androidx.paging.PagedList
import ru.yandex.blackwolf.gallery.data.model.GallerySections
import ru.yandex.blackwolf.gallery.data.model.ListItem
import ru.yandex.blackwolf.gallery.data.model.Section
import ru.yandex.blackwolf.gallery.data.provider.GalleryDataSource

object GalleryDiffWindowSelector : DiffWindowSelector<ListItem> {
    private val countBeforeLocator: (Section) -> Int =
        { section -> section.countBefore }
    private val indexLocator: (Section) -> Int =
        { section -> section.index }

    /**
     * Flat views locate sections by countBefore, others by index.
     */
    private fun sectionLocator(sections: GallerySections): (Section) -> Int {
        return if (sections.isFlatView) countBeforeLocator else indexLocator
    }

    // Maps the window of the new snapshot onto the old snapshot through the sections' end times.
    override fun select(
        oldSnapshot: PagedList<ListItem>,
        newSnapshot: PagedList<ListItem>,
        newWindow: IntRange
    ): IntRange {
        val oldSections = (oldSnapshot.dataSource as GalleryDataSource).sections
        val newSections = (newSnapshot.dataSource as GalleryDataSource).sections

        val oldSectionLocator = sectionLocator(oldSections)
        val newSectionLocator = sectionLocator(newSections)

        // Throws if a window endpoint has no section in the new snapshot.
        val newStartSection =
            newSections.findSectionByIndex(newWindow.first, newSectionLocator)!!
        val newStartKey = newStartSection.endTime

        val newEndSection = newSections.findSectionByIndex(newWindow.last, newSectionLocator)!!
        val newEndKey = newEndSection.limitlessStartTime

        // Falls back to the first of the old sections when no old section has this end time. The end
        // section then falls back to the start section.
        val oldStartSection = oldSections.findSectionByKey(newStartKey) { it.endTime } ?: oldSections.sections.first()
        val oldEndSection = oldSections.findSectionByKey(newEndKey) { it.endTime } ?: oldStartSection

        // Uses the old snapshot's locator, which may differ from the new one.
        val startIndex = oldSectionLocator(oldStartSection)
        // Ends past the old end section's items, e.g. totalIndex 40 and count 10 give 50.
        val endIndex = oldEndSection.totalIndex + oldEndSection.count

        return IntRange(startIndex, endIndex)
    }
}
