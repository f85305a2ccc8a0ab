/*
 * A Glide transformation that crops bitmaps to a circle of fixed diameter. Equality, the hash and
 * the disk cache key all depend only on the diameter. So Glide reuses cached results for instances
 * with the same diameter and keeps different diameters apart.
 */
package ru.yandex.blackwolf.ui

import android.graphics.Bitmap
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.bumptech.glide.util.Util
import java.nio.ByteBuffer
import java.security.MessageDigest

internal class RoundedBitmapTransformation2(private val diameter: Int) : BitmapTransformation() {

    /**
     * The hash is computed once, because the class name and the diameter never change.
     */
    private val cachedHash =
        Util.hashCode(
            className.hashCode(),
            Util.hashCode(Util.hashCode(diameter))
        )

    override fun equals(other: Any?): Boolean {
        return other is RoundedBitmapTransformation2 && diameter == other.diameter
    }

    override fun hashCode() = cachedHash

    /**
     * Output size comes from diameter alone; outWidth and outHeight are ignored.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.circleCrop(pool, toTransform, diameter, diameter)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // These bytes identify this transformation in Glide's cache keys.
        messageDigest.update(idBytes)
        // The diameter goes into the key, so a 48-pixel and a 64-pixel circle of the same source
        // are cached separately.
        messageDigest.update(ByteBuffer.allocate(8).putInt(diameter).array())
    }

    companion object {
        // Identifies this transformation in Glide's cache keys
        private val className = "ru.yandex.blackwolf.ui.YandexPlucBitmapTransformation"
        private val idBytes = className.toByteArray(Key.CHARSET)!!
    }
}
