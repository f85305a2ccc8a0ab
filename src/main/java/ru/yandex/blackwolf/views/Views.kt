package ru.yandex.blackwolf.views

import android.os.Build
import android.view.View

/** Shows the view, or takes it out of the layout (GONE). */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

@JvmName("setVisibleOf")
fun setVisible(view: View, visible: Boolean) = view.setVisible(visible)

@get:JvmName("isShown")
@set:JvmName("setShown")
var View.isVisible: Boolean
    get() = visibility == View.VISIBLE
    set(value) = setVisible(value)

@JvmName("isVisibleOf")
fun isVisible(view: View): Boolean = view.isVisible

/** Drops taps and long presses queued for a view that is being rebound (API 19+). */
fun View.cancelPendingInputEventsCompat() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        cancelPendingInputEvents()
    }
}
