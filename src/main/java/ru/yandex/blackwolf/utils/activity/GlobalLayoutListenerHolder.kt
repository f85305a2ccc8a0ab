/*
 * Holds an activity and its global layout listener only through weak references, so the holder
 * does not keep either alive; release() detaches the listener from the view returned by
 * getRootView for that activity.
 */
package ru.yandex.blackwolf.utils.activity

import android.app.Activity
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import java.lang.ref.WeakReference

class GlobalLayoutListenerHolder(activity: Activity, globalLayoutListener: OnGlobalLayoutListener) {

    private val activityRef: WeakReference<Activity>
    private val listenerRef: WeakReference<OnGlobalLayoutListener>

    init {
        activityRef = WeakReference(activity)
        listenerRef = WeakReference(globalLayoutListener)
    }

    fun release() {
        val activity = activityRef.get()
        val listener = listenerRef.get()
        // If either object was already collected, removal is skipped; clearing the references
        // afterwards turns any later call into a no-op.
        if (activity != null && listener != null) {
            getRootView(activity).viewTreeObserver.removeOnGlobalLayoutListener(listener)
        }
        activityRef.clear()
        listenerRef.clear()
    }
}
