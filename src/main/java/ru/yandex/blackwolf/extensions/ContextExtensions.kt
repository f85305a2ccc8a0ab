@file:JvmName("ContextExtensionsKt")

package ru.yandex.blackwolf.extensions

import android.content.Context

/** Height of the system status bar, 0 when the system does not say. */
fun Context.getStatusBarHeight(): Int {
    val id = resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (id > 0) resources.getDimensionPixelSize(id) else 0
}
