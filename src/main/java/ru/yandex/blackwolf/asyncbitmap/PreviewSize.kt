/*
 * Sealed base for preview sizes: a context-dependent pixel size plus an upper bound.
 */
package ru.yandex.blackwolf.asyncbitmap

import android.content.Context

sealed class PreviewSize {

    abstract fun getSize(context: Context): Int

    abstract val maxSize: Int
}
