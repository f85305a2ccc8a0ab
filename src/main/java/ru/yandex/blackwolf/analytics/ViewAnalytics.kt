/*
 * Sends click, display-count and checked-state events to AnalyticsAgent for views that have an id.
 * Each event is keyed by the view's analytics context and the resource entry name of its id. The
 * companion keeps each context as a view tag. Reading a missing tag resolves it from the parent
 * view or the activity name, then caches it. The fragment helpers set contexts of the form
 * Activity:Fragment or parentContext:Fragment. In DEBUG builds, a missing parent fragment, view,
 * activity or context throws IllegalArgumentException. Otherwise the code returns early or falls
 * back to a default.
 */
package ru.yandex.blackwolf.analytics

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.CompoundButton
import androidx.fragment.app.Fragment
import javax.inject.Inject
import javax.inject.Singleton
import ru.yandex.blackwolf.DebugFlags.DEBUG
import ru.yandex.blackwolf.ad.AppResources
import ru.yandex.blackwolf.stats.AnalyticsAgent
import ru.yandex.blackwolf.util.Diagnostics

@Singleton
class ViewAnalytics @Inject constructor(private val analyticsAgent: AnalyticsAgent,
                                        private val diagnostics: Diagnostics,
                                        private val context: Context) {

    fun trackClick(view: View) = reportEvent(view, "click")

    fun trackDisplay(view: View, displayCount: Int) {
        reportEventWithAttributes(view, mapOf("display" to displayCount))
    }

    fun trackCheckedChange(view: CompoundButton) {
        val attr = if (view.isChecked) "checked" else "unchecked"
        reportEvent(view, attr)
    }

    /**
     * Passes the context, the view name and the attribute string as separate arguments. The
     * map-based variant below instead joins context and name with a slash.
     */
    private fun reportEvent(view: View, attributes: String) = withViewContext(view) { context, name ->
        analyticsAgent.sendStructuredEvent(context, name, attributes)
    }

    /**
     * For example, context MainActivity:list and id title give event MainActivity:list/title with
     * params {display=3}.
     */
    private fun reportEventWithAttributes(view: View, attributes: Map<String, Any?>) =
            withViewContext(view) { context, name ->
                analyticsAgent.reportEventWithParams("$context/$name", attributes)
            }

    private fun withViewContext(view: View, m: (context: String, name: String) -> Unit) {
        val viewId = view.id
        // A view without an id is only logged and never reported, because getResourceEntryName
        // needs a real resource id.
        if (viewId != View.NO_ID) {
            val analyticsContext = view.getAnalyticsContext()
            val viewName = context.resources.getResourceEntryName(viewId)
            m(analyticsContext, viewName)
        } else {
            diagnostics.log("no view id")
        }
    }

    companion object {
        @JvmStatic
        fun getViewContext(view: View): String = view.run {
            var context = getTag(AppResources.id.analytics_context)

            // Resolution calls getAnalyticsContext on the parent, so every untagged ancestor up
            // the chain also gets its tag cached.
            if (context == null) {
                context = resolveContext(this)
                setAnalyticsContext(context)
            }

            context as String
        }

        fun setViewContext(view: View, context: String) = view.setTag(AppResources.id.analytics_context, context)

        fun setParentFragmentContext(fragment: Fragment) {
            // A fragment with no parent fragment throws in DEBUG and is silently skipped
            // otherwise.
            val parentFragment = fragment.parentFragment ?: if (DEBUG) {
                throw IllegalArgumentException("Can't find parentFragment for $fragment")
            } else {
                return
            }

            // If either fragment has no view, nothing is tagged.
            val parentView = getFragmentView(parentFragment) ?: return
            val fragmentView = getFragmentView(fragment) ?: return
            val context = "${parentView.getAnalyticsContext()}:${fragment.javaClass.simpleName}"

            fragmentView.setAnalyticsContext(context)
        }

        @JvmStatic
        fun setFragmentContext(fragment: Fragment) {
            val fragmentView = getFragmentView(fragment)

            fragmentView ?: return

            // In release builds a detached fragment falls back to the activity behind its view's
            // context, which may be "Unknown".
            val activityName = fragment.activity?.let {
                it.javaClass.simpleName
            } ?: if (DEBUG) {
                throw IllegalArgumentException("Fragment $fragment is not attached to activity")
            } else {
                fragmentView.resolveActivityName()
            }

            val context = "$activityName:${fragment.javaClass.simpleName}"
            fragmentView.setAnalyticsContext(context)
        }

        private fun getFragmentView(fragment: Fragment): View? {
            return fragment.view.let {
                // This throws only in DEBUG; release builds return null and callers return early.
                if (DEBUG && it == null) {
                    throw IllegalArgumentException("Missing view for fragment $fragment")
                } else {
                    it
                }
            }
        }

        /**
         * Takes the context of the parent view, or the hosting activity's name
         * when the view has no parent view.
         */
        private fun resolveContext(view: View): String {
            // Recursion stops at the first parent that is not a View, such as the top of the
            // hierarchy.
            return view.parent.let {
                if (it is View) {
                    it.getAnalyticsContext()
                } else if (!DEBUG) {
                    view.resolveActivityName()
                } else {
                    throw IllegalArgumentException("missed analytics_context: $view")
                }
            }
        }

        private fun View.resolveActivityName(): String {
            val activity = context as? Activity

            if (DEBUG && activity == null) {
                throw IllegalArgumentException("Cannot cast $this context to activity")
            }

            // Outside DEBUG, a context that is not an Activity yields "Unknown".
            return activity?.javaClass?.simpleName ?: "Unknown"
        }

        /**
         * The current context is read, and resolved if missing, before appending, so context A:B
         * plus row becomes A:B:row.
         */
        fun appendContext(view: View, context: String) {
            view.setAnalyticsContext(view.getAnalyticsContext() + ":" + context)
        }
    }
}
