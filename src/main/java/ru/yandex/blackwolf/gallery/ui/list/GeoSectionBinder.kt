/*
 * Fills the sectionGeo view inside source with the formatted section title, passing collapsedLines
 * and the analytics agent to EllipsizedTextController with a null first argument.
 */
package ru.yandex.blackwolf.gallery.ui.list

import android.view.View
import ru.yandex.blackwolf.analytics.ViewAnalytics
import ru.yandex.blackwolf.gallery.R
import ru.yandex.blackwolf.gallery.data.model.Section
import ru.yandex.blackwolf.gallery.utils.SectionTitleFormatter

class GeoSectionBinder(source: View, collapsedLines: Int, viewAnalyticsAgent: ViewAnalytics) :
        EllipsizedTextController(
                null,
                source.findViewById(R.id.sectionGeo),
                collapsedLines,
                viewAnalyticsAgent
        ) {
    fun bindSection(section: Section) {
        bindText(SectionTitleFormatter.formatSectionTitle(section))
    }
}
