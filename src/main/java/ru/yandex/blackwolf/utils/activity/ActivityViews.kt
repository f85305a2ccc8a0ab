package ru.yandex.blackwolf.utils.activity

import android.app.Activity
import android.view.View

/**
 * The root view of the activity's window; its view tree observer is the window's.
 */
fun getRootView(activity: Activity): View = activity.window.decorView
