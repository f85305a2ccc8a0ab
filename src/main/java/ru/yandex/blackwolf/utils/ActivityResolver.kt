/*
 * Reports whether any activity can handle the given intent, using flags 0.
 */
package ru.yandex.blackwolf.utils

import android.content.Context
import android.content.Intent

object ActivityResolver {
    fun isResolvable(context: Context, intent: Intent): Boolean {
        return intent.resolveActivityInfo(context.packageManager, 0) != null
    }
}
