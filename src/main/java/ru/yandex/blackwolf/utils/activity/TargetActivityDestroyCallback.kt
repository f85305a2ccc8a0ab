/*
 * Lifecycle callback that waits for one specific activity to be destroyed, then unregisters itself
 * and calls the subclass hook onTargetDestroyed.
 */
package ru.yandex.blackwolf.utils.activity

import android.app.Activity
import android.app.Application
import ru.yandex.blackwolf.util.ActivityLifecycleAdapter

abstract class TargetActivityDestroyCallback(private val targetActivity: Activity) : ActivityLifecycleAdapter() {

    override fun onActivityDestroyed(activity: Activity) {
        // This is an identity check, so only that exact instance matches, and unregistering first
        // means no further lifecycle events reach this object.
        if (activity === targetActivity) {
            targetActivity.application.unregisterActivityLifecycleCallbacks(this as Application.ActivityLifecycleCallbacks)
            onTargetDestroyed()
        }
    }

    protected abstract fun onTargetDestroyed()
}
