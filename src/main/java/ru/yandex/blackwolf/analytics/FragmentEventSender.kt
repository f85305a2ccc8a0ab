/*
 * Reports fragment analytics through the stats reporter located for the hosting activity, naming
 * things by the simple class names of activity and fragment. Both public methods do nothing when
 * the activity is null.
 */
package ru.yandex.blackwolf.analytics

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import ru.yandex.blackwolf.injection.ServiceComponentLocator
import ru.yandex.blackwolf.utils.ObservableMerger

class FragmentEventSender(private val fragment: Fragment) {

    private fun sendEvent(activity: Activity, event: String, source: String?, target: String?) {
        ServiceComponentLocator.locate(activity).statsReporter.sendStructuredEvent(event, source, target)
    }

    fun reportActivity(activity: FragmentActivity?) {
        if (activity == null) return
        val activityName = activity.javaClass.simpleName
        val fragmentName = fragment.javaClass.simpleName
        sendEvent(activity, "fragment_activity", activityName, fragmentName)
    }

    fun reportView(activity: FragmentActivity?, event: String, viewId: Int) {
        if (activity == null) return
        val activityName = activity.javaClass.simpleName
        val fragmentName = fragment.javaClass.simpleName

        // The source joins both names: MainActivity and PhotoFragment give
        // "MainActivity:PhotoFragment", while reportActivity sends them as separate source and
        // target.
        val source = activityName + ':' + fragmentName

        val resourceName = activity.resources.getResourceName(viewId)
        val target = ObservableMerger.resourceShortName(resourceName)

        // No event is sent when the resource name cannot be shortened.
        if (target == null) {
            return
        }
        sendEvent(activity, event, source, target)
    }
}
