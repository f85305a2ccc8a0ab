/*
 * Extension functions that tag views with colon-joined analytics context strings. Inflating
 * through them tags the new view with the root's context followed by the layout's resource entry
 * name. Reads and writes go through ViewAnalytics, which keeps the string as a view tag.
 */
package ru.yandex.blackwolf.analytics

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

fun LayoutInflater.inflateWithAnalyticsContext(@LayoutRes resource: Int,
                                               root: ViewGroup,
                                               attachToRoot: Boolean): View {
    // This count is taken before inflating so that, when attaching, only the children this call
    // appends get tagged.
    val childCountBefore = root.childCount
    val inflated = inflate(resource, root, attachToRoot)
    // For example, layout item_row inflated under a root with context MainActivity gives
    // MainActivity:item_row.
    val inflatorContext = context.resources.getResourceEntryName(resource)
    val parentContext = root.getAnalyticsContext()

    // When attachToRoot is true, inflate returns root, so the newly added children are tagged instead.
    if (attachToRoot) {
        for (i in childCountBefore until root.childCount) {
            root.getChildAt(i).setAnalyticsContext("$parentContext:$inflatorContext")
        }
    } else {
        inflated.setAnalyticsContext("$parentContext:$inflatorContext")
    }
    return inflated
}

fun View.getAnalyticsContext() = ViewAnalytics.getViewContext(this)

fun View.setAnalyticsContext(context: String) {
    ViewAnalytics.setViewContext(this, context)
}
