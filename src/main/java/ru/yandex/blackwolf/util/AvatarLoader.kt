/*
 * One private method builds a Glide request. loadInto sends it to a Target and lets the caller
 * choose whether to animate; loadAvatar sends it to an ImageView and always animates. The size
 * resource, read in pixels, is used both for the bitmap size and for the bordered icon.
 */
package ru.yandex.blackwolf.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DimenRes
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import ru.yandex.blackwolf.R

/**
 * Loads the user's avatar as a round icon of the given size: a Plus account gets the bordered
 * ring, others a plain circle; the default userpic shows until it arrives or when there is none.
 */
object AvatarLoader {
    @JvmStatic
    val placeholderResId = R.drawable.ic_default_userpic

    @JvmStatic
    fun loadInto(target: Target<Drawable>, context: Context, avatarUrl: String?, hasPlus: Boolean,
                 @DimenRes sizeRes: Int, animate: Boolean) {
        request(context, avatarUrl, hasPlus, sizeRes, animate).into(target)
    }

    @JvmStatic
    fun loadAvatar(view: ImageView, context: Context, avatarUrl: String?, hasPlus: Boolean, @DimenRes sizeRes: Int) {
        request(context, avatarUrl, hasPlus, sizeRes, true).into(view)
    }

    private fun request(context: Context, avatarUrl: String?, hasPlus: Boolean, @DimenRes sizeRes: Int,
                        animate: Boolean): RequestBuilder<Drawable> {
        val size = context.resources.getDimensionPixelSize(sizeRes)
        // transform() needs a Transformation<Bitmap> from both branches. The suppression covers
        // the unchecked cast of the bordered icon.
        @Suppress("UNCHECKED_CAST")
        val shape = if (hasPlus) ViewFactory.createBorderedIcon(context, sizeRes) as Transformation<Bitmap>
                    else CircleCrop()
        // The placeholder and the error image are the same drawable, so a failed load looks like
        // one still waiting. override(size) requests a square of size by size pixels.
        var options = RequestOptions().placeholder(placeholderResId).error(placeholderResId)
            .override(size).transform(shape)
        // dontAnimate turns off Glide's transition, so the avatar replaces the placeholder at
        // once.
        if (!animate) {
            options = options.dontAnimate()
        }
        // With a null avatarUrl, Glide does not fetch anything and shows the error drawable, which
        // here is the same default userpic.
        return Glide.with(context).load(avatarUrl).apply(options)
    }
}
