/*
 * Fixed pixel size. getSize ignores the context and always equals maxSize.
 */
package ru.yandex.blackwolf.asyncbitmap

import android.content.Context

open class PxSize(private val sizePx: Int) : PreviewSize() {

    override val maxSize: Int
        get() = sizePx

    override fun getSize(context: Context): Int {
        return sizePx
    }

}
