package ru.yandex.blackwolf.util

import android.graphics.Rect
import android.view.View

/** The view's visible bounds in its window's coordinates (empty when nothing of it is visible). */
fun View.getGlobalVisibleRect(): Rect {
    val rect = Rect()
    getGlobalVisibleRect(rect)
    return rect
}
