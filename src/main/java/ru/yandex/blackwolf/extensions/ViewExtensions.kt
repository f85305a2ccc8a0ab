package ru.yandex.blackwolf.extensions

import android.app.Activity
import android.app.Dialog
import android.graphics.Point
import android.view.View
import android.view.Window
import android.widget.CompoundButton

/** Shows the view, or takes it out of the layout (GONE). */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

@JvmName("setVisibleOf")
fun setVisible(view: View, visible: Boolean) = view.setVisible(visible)

fun View.setPaddingBottom(bottom: Int) {
    setPadding(paddingLeft, paddingTop, paddingRight, bottom)
}

fun View.setPaddingRight(right: Int) {
    setPadding(paddingLeft, paddingTop, right, paddingBottom)
}

/** Top-left corner of the view on the screen. */
fun getLocation(view: View): Point {
    val location = IntArray(2)
    view.getLocationOnScreen(location)
    return Point(location[0], location[1])
}

fun getDisplaySize(activity: Activity): Point {
    val size = Point()
    activity.windowManager.defaultDisplay.getSize(size)
    return size
}

fun requireWindow(dialog: Dialog): Window =
    dialog.window ?: throw IllegalStateException("Dialog $dialog has no window")

/** Clicks coming too fast one after another are dropped (see [FAST_CLICK_INTERVAL_MS]). */
fun View.setFastClickGuardListener(listener: (View) -> Unit) {
    var lastClickTime = 0L
    setOnClickListener { view ->
        val now = android.os.SystemClock.elapsedRealtime()
        if (now - lastClickTime >= FAST_CLICK_INTERVAL_MS) {
            lastClickTime = now
            listener(view)
        }
    }
}

private const val FAST_CLICK_INTERVAL_MS = 500L

/** Flips the switch unless it is disabled. */
fun CompoundButton.toggleIfEnabled() {
    if (isEnabled) {
        toggle()
    }
}
