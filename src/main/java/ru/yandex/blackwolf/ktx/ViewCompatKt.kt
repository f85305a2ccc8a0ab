package ru.yandex.blackwolf.ktx

import android.os.Build
import android.view.View

/**
 * Drops input events queued for the view; does nothing before API 19, which lacks the call.
 */
fun View.cancelPendingInputEventsCompat() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        cancelPendingInputEvents()
    }
}
