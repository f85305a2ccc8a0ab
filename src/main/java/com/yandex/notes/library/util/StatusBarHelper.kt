/*
 * Turns the light status bar look on or off for an activity's window. It does nothing below
 * Android M, where that flag does not exist.
 */
package com.yandex.notes.library.util

import android.app.Activity
import android.os.Build
import android.view.View

object StatusBarHelper {
    fun supportsLightStatusBar(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    }

    fun setLightStatusBar(activity: Activity, light: Boolean) {
        if (!supportsLightStatusBar()) return
        val view = activity.window.decorView
        // Sets or clears only the light status bar bit and leaves the other system UI flags as
        // they were.
        view.systemUiVisibility =
            if (light) view.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            else view.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
}
