package ru.yandex.blackwolf.utils.activity

import android.app.Activity
import android.graphics.Rect
import android.view.ViewTreeObserver

/**
 * The bottom navigation is hidden while the soft keyboard covers the lower part of the window:
 * more than [KEYBOARD_MIN_HEIGHT_RATIO] of the root view lies outside the visible frame.
 */
object ActivityUtils {

    private const val KEYBOARD_MIN_HEIGHT_RATIO = 0.15

    @JvmStatic
    fun isBottomNavigationHidden(activity: Activity): Boolean {
        val rootView = getRootView(activity)
        val visibleFrame = Rect()
        rootView.getWindowVisibleDisplayFrame(visibleFrame)
        return rootView.height - visibleFrame.height() > rootView.height * KEYBOARD_MIN_HEIGHT_RATIO
    }

    /**
     * Tells the listener each time the state flips, until the activity is destroyed.
     */
    @JvmStatic
    fun observeBottomNavigationHidden(activity: Activity, listener: VisibilityListener) {
        val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            private var wasHidden = isBottomNavigationHidden(activity)

            override fun onGlobalLayout() {
                val hidden = isBottomNavigationHidden(activity)
                if (hidden != wasHidden) {
                    wasHidden = hidden
                    listener.onVisibilityChanged(hidden)
                }
            }
        }
        getRootView(activity).viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        val holder = GlobalLayoutListenerHolder(activity, layoutListener)
        activity.application.registerActivityLifecycleCallbacks(object : TargetActivityDestroyCallback(activity) {
            override fun onTargetDestroyed() = holder.release()
        })
    }
}
