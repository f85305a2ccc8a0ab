/*
 * Header row for one month section. It shows the month name and, only when asked, the short year,
 * and passes the section on to GeoSectionBinder. The year and month texts replace the whole row as
 * click targets.
 */
package ru.yandex.blackwolf.gallery.ui.list.vista

import android.view.View
import android.widget.TextView
import ru.yandex.blackwolf.analytics.ViewAnalytics
import ru.yandex.blackwolf.gallery.R
import ru.yandex.blackwolf.gallery.data.model.Section
import ru.yandex.blackwolf.gallery.ui.list.GeoSectionBinder
import ru.yandex.blackwolf.viewer.util.DateTimeFormatter

class SectionViewHolder(
    itemView: View,
    viewAnalyticsAgent: ViewAnalytics,
) : VistaViewHolder(itemView) {
    private val headerText = itemView.findViewById<TextView>(R.id.sectionMonth)
    private val headerYear = itemView.findViewById<TextView>(R.id.sectionYear)
    private val binder: GeoSectionBinder = GeoSectionBinder(itemView, 3, viewAnalyticsAgent)

    /**
     * The adapter attaches its click listener to these texts, so taps elsewhere on the header row
     * do nothing.
     */
    override val clickableViews: List<TextView>
        get() = listOf(headerYear, headerText)

    fun bind(item: Section, bindYear: Boolean) {
        // With bindYear false the year view is GONE and takes no space; its old text stays but is
        // hidden.
        if (bindYear) {
            headerYear.text = DateTimeFormatter.formatYearShort(item.midpoint)
            headerYear.visibility = View.VISIBLE
        } else {
            headerYear.visibility = View.GONE
        }

        headerText.text = DateTimeFormatter.formatMonth(item.midpoint)

        binder.bindSection(item)
    }
}
