/*
 * Glide transformation that redraws a bitmap with rounded corners, a margin and a border stroke
 * through BitmapUtils. Equality, hash and the disk-cache key are built from the class name plus
 * margin and corner radius, letting Glide match cached results to these settings.
 */
package ru.yandex.blackwolf.ui;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import ru.yandex.blackwolf.asyncbitmap.BitmapUtils;

public class RoundedBitmapTransformation extends BitmapTransformation {
    /**
     * Class name encoded with Glide's CHARSET; written first into every disk cache key.
     */
    private static final byte[] idBytes = "ru.yandex.blackwolf.ui.RoundedBitmapTransformation".getBytes(CHARSET);

    private final int margin;
    private final int cornerRadius;
    private final int borderWidth;
    /**
     * Computed once in the constructor because its inputs are final; hashCode returns it
     * unchanged.
     */
    private final int cachedHash;

    public RoundedBitmapTransformation(final int cornerRadius, final int margin, final int borderWidth) {
        this.cornerRadius = cornerRadius;
        this.margin = margin;
        this.borderWidth = borderWidth;
        cachedHash = Util.hashCode("ru.yandex.blackwolf.ui.RoundedBitmapTransformation".hashCode(),
                Util.hashCode(margin,
                        Util.hashCode(cornerRadius)));
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof RoundedBitmapTransformation) {
            final RoundedBitmapTransformation other = (RoundedBitmapTransformation) o;
            return margin == other.margin && cornerRadius == other.cornerRadius;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return cachedHash;
    }

    @Override
    protected Bitmap transform(final BitmapPool pool,
                               final Bitmap toTransform,
                               final int outWidth, final int outHeight) {
        // Ignores the pool and the requested output size; the result depends only on the source
        // and the three settings.
        return BitmapUtils.makeWithStroke(toTransform, cornerRadius, margin, borderWidth);
    }

    @Override
    public void updateDiskCacheKey(final MessageDigest messageDigest) {
        messageDigest.update(idBytes);
        // Eight bytes, big-endian: corner radius 4 and margin 2 give 00 00 00 04 00 00 00 02.
        messageDigest.update(ByteBuffer.allocate(8)
                .putInt(cornerRadius)
                .putInt(margin)
                .array());
    }
}
