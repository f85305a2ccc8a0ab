package ru.yandex.searchlib.informers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/**
 * Bitmap helpers for informer icons.
 */
public final class InformerBitmapUtils {

    private InformerBitmapUtils() {
    }

    /**
     * @return a copy of the bitmap whose opaque pixels take the given colour (the alpha is kept)
     */
    public static Bitmap tintBitmap(final Bitmap bitmap, final int color) {
        final Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
        return result;
    }
}
