package ru.yandex.blackwolf.asyncbitmap;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

/**
 * Small bitmap helpers: scaling, rounded previews with a border, resources as bitmaps, reading
 * only an image's size, decoding files and media store thumbnails, and WebP compression.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /** Scales to exactly width x height; a missing bitmap (a video without a frame) stays null. */
    public static Bitmap scaleBitmap(Bitmap source, int width, int height, boolean filter) {
        if (source == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(source, width, height, filter);
    }

    /**
     * Draws the bitmap with rounded corners inside a transparent margin and outlines it with a
     * white border of borderWidth (none when 0).
     */
    public static Bitmap makeWithStroke(Bitmap source, int cornerRadius, int margin, int borderWidth) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result = Bitmap.createBitmap(width + 2 * margin, height + 2 * margin, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        RectF rect = new RectF(margin, margin, margin + width, margin + height);

        Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix shift = new android.graphics.Matrix();
        shift.setTranslate(margin, margin);
        shader.setLocalMatrix(shift);
        imagePaint.setShader(shader);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, imagePaint);

        if (borderWidth > 0) {
            Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(Color.WHITE);
            borderPaint.setStrokeWidth(borderWidth);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, borderPaint);
        }
        return result;
    }

    /** The drawable resource as a bitmap; vector and other drawables are drawn at their own size. */
    public static Bitmap getBitmapFromResource(Context context, int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /** Compresses to WebP at the given quality (0..100) and hands the bytes back as a stream. */
    public static InputStream compressToWebP(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.WEBP, quality, out);
        return new ByteArrayInputStream(out.toByteArray());
    }

    /** The media store's own thumbnail of the given kind (MINI_KIND or MICRO_KIND) of an image or a video. */
    public static Bitmap loadThumbnail(ContentResolver resolver, Long id, int kind, boolean isVideo) {
        return isVideo
                ? MediaStore.Video.Thumbnails.getThumbnail(resolver, id, kind, null)
                : MediaStore.Images.Thumbnails.getThumbnail(resolver, id, kind, null);
    }

    /**
     * Decodes the file subsampled so that both sides stay at least width x height; with crop the
     * centre is cut to exactly that size. Null when the file is not a readable image.
     */
    public static Bitmap loadScaledBitmap(File file, int width, int height, boolean crop) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = Math.max(1, Math.min(options.outWidth / width, options.outHeight / height));
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        return bitmap != null && crop
                ? ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT)
                : bitmap;
    }

    /** Reads only the image header: outWidth, outHeight and outMimeType are set, no pixels. */
    public static BitmapFactory.Options decodeBoundsOptions(InputStream stream) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(stream, null, options);
        return options;
    }
}
