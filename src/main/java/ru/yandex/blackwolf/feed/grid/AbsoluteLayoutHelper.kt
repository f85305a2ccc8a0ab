/*
 * Finds the first laid-out item on screen by reading the layout manager's visible rectangle and
 * asking its layout provider which attributes fall inside it.
 */
package ru.yandex.blackwolf.feed.grid

import android.graphics.Rect
import net.ypresto.recyclerview.absolutelayoutmanager.AbsoluteLayoutManager
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.util.Throwables

fun AbsoluteLayoutManager.getScrollPosition(): Int {
    val rect = getVisibleRect(this)
    val layoutAttributesInRect = layoutProvider.getLayoutAttributesInRect(rect)
    // With FeedLayoutPresenter the attributes come back in index order, so entry 0 is the lowest
    // visible index; an empty result gives 0.
    return if (layoutAttributesInRect.isNotEmpty()) {
        layoutAttributesInRect[0].position
    } else {
        0
    }
}

private fun getVisibleRect(manager: AbsoluteLayoutManager): Rect {
    try {
        // the visible rect getter is not public, so it is reached through reflection
        val rectMethod = AbsoluteLayoutManager::class.java.getDeclaredMethod("getVisibleRect")
        rectMethod.isAccessible = true
        val rect = rectMethod.invoke(manager) as Rect
        rectMethod.isAccessible = false
        return rect
    } catch (e: Exception) {
        // In debug builds a reflection failure is rethrown; otherwise an empty Rect is returned
        // instead.
        if (DebugFlags.isDebug) {
            return Throwables.rethrow(e)
        }
        return Rect()
    }

}
