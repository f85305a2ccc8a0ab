/*
 * Binds a Section into a header row: a date line, a geo title through GeoSectionBinder, a short
 * year label and the checker.
 */
package ru.yandex.blackwolf.gallery.ui.list

import android.view.View
import android.widget.TextView
import ru.yandex.blackwolf.analytics.ViewAnalytics
import ru.yandex.blackwolf.gallery.R
import ru.yandex.blackwolf.gallery.data.model.Section
import ru.yandex.blackwolf.viewer.util.DateTimeFormatter

class SectionViewHolder(itemView: View, viewAnalyticsAgent: ViewAnalytics) : ItemViewHolder<Section>(itemView) {
    private val yearView: TextView = itemView.findViewById(R.id.sectionYear)

    val dateView: TextView = itemView.findViewById(R.id.sectionDate)
    private val geoSection: GeoSectionBinder = GeoSectionBinder(itemView, 4, viewAnalyticsAgent)

    fun getDateText(): String {
        return dateView.text.toString()
    }

    override fun bind(item: Section, visible: Boolean, isBined: Boolean,
                      onItemSelectedListener: PositionListener, selectorEnabled: Boolean) {
        super.bind(item, visible, isBined, onItemSelectedListener, selectorEnabled)
        // The checker follows visible and is GONE rather than INVISIBLE, so it takes no space when
        // hidden.
        getChecker().visibility = if (visible) View.VISIBLE else View.GONE
        val resources = itemView.context.resources
        // Long sections show the range from earlyBoundary to lateBoundary, and others show a
        // relative date for the midpoint.
        dateView.text =
            if (item.isLongSection)
                DateTimeFormatter.formatRange(
                    resources,
                    item.earlyBoundary,
                    item.lateBoundary
                )
            else
                DateTimeFormatter.formatRelative(resources, item.midpoint)

        geoSection.bindSection(item)
        // The year label is hidden explicitly when the selector is off, so a recycled holder does
        // not keep one from an earlier bind.
        if (selectorEnabled) {
            yearView.text = DateTimeFormatter.formatYearShort(item.midpoint)
            yearView.visibility = View.VISIBLE
        } else {
            yearView.visibility = View.GONE
        }
    }

    override val rootView: View
        get() = dateView

    override fun recycle() {
        super.recycle()
        geoSection.unbind()
    }
}
