package ru.yandex.blackwolf.analytics

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/**
 * The context segment is the layout's resource entry name, appended under the root's context.
 */
fun LayoutInflater.inflateWithAnalyticsContext(@LayoutRes resource: Int,
                                               root: ViewGroup,
                                               attachToRoot: Boolean): View {
    val inflated = inflate(resource, root, attachToRoot)
    val inflatorContext = context.resources.getResourceEntryName(resource)
    val parentContext = root.getAnalyticsContext()

    // When attachToRoot is true, inflate returns root, so this overwrites root's own tag.
    inflated.setAnalyticsContext("$parentContext:$inflatorContext")
    return inflated
}

fun View.getAnalyticsContext() = ViewAnalytics.getViewContext(this)

fun View.setAnalyticsContext(context: String) {
    ViewAnalytics.setViewContext(this, context)
}
