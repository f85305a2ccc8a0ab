/*
 * Pairs an ImageView with its current Glide target so that a later load can cancel the previous
 * one.
 */
package ru.yandex.blackwolf.feed.list.blocks.utils

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.request.target.Target

data class ViewAndTarget(
        val view: ImageView,
        var target: Target<Bitmap>? = null
) {
    /**
     * Read from the view on each access.
     */
    val context: Context
        get() = view.context

}
