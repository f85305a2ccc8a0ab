/*
 * Reports an analytics event for each options-menu item that the base controller handles. The
 * item's id is turned into its resource entry name, and the subclass maps that name to an event
 * name, or to null to skip reporting.
 */
package ru.yandex.blackwolf.ui

import android.content.res.Resources
import androidx.fragment.app.Fragment
import ru.yandex.blackwolf.stats.AnalyticsAgent

abstract class AnalyticsPanel(private val analyticsAgent: AnalyticsAgent,
                              private val resources: Resources,
                              fragment: Fragment,
                              menuId: Int,
                              aggregator: BaseItemList<*>)
    : OptionsMenuController(fragment, menuId, aggregator) {

    protected abstract fun toEventName(resourceName: String): String?

    override fun invoke(presenter: MenuOptions.OptionItem): Boolean {
        return super.invoke(presenter).also { handled ->
            if (handled) {
                // This runs only after the base call has handled the item, so items it does not
                // handle are never looked up.
                val resourceName: String = resources.getResourceEntryName(presenter.id)
                toEventName(resourceName)?.let(analyticsAgent::reportEvent)
            }
        }
    }

}
