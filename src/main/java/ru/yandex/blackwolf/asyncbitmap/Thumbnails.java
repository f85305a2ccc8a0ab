/*
 * Decodes image files into thumbnails no smaller than a minimum size, and makes video thumbnails
 * through ThumbnailUtils. loadThumbnail reads the image bounds first and decodes with an integer
 * subsample chosen from them. It then upscales, keeping the aspect ratio, when either side is
 * still below the THUMB size, and recycles the intermediate bitmap. Non-image files and failed
 * decodes give null rather than an exception, while file errors surface as IOException.
 */
package ru.yandex.blackwolf.asyncbitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;

public class Thumbnails {

    private static final String TAG = "Thumbnails";

    public static int thumbnailSize(Context context) {
        return BitmapRequest.Type.THUMB.getSize(context);
    }

    public static Bitmap ensureMinSize(Context context, Bitmap bitmap) {
        final int minSize = thumbnailSize(context);
        // Both sides must reach the size: with 256, a 300x200 bitmap is scaled, while a 256x256
        // one comes back as the same object.
        if (bitmap.getWidth() >= minSize && bitmap.getHeight() >= minSize) {
            return bitmap;
        }
        return scaleBitmap(bitmap, minSize, minSize);
    }

    /**
     * Synchronized on the Thumbnails class like the other loadThumbnail, so decodes through these
     * entry points run one at a time.
     */
    public static synchronized Bitmap loadThumbnail(Context context, File file) throws IOException {
        final int thumbnailSize = thumbnailSize(context);
        return loadThumbnail(context, file, thumbnailSize);
    }

    public static synchronized Bitmap loadThumbnail(final Context context,
                                                     final File file,
                                                     final int minSize) throws IOException {
        if (DebugFlags.VERBOSE) {
            AppLog.verbose(TAG, "loadThumbnail(" + file + ")");
        }
        // The same value serves as both target and minimum, so the subsample is set by whichever
        // side is shorter relative to it.
        Bitmap bitmap = decodeScaled(file, minSize /* targetSize */, minSize /* minSize */);

        if (bitmap == null) {
            AppLog.warning(TAG, "loadThumbnail: bitmap = null");
            return null;
        }

        // This check uses the THUMB size from the context, not the minSize argument.
        final Bitmap scaled = ensureMinSize(context, bitmap);
        if (scaled != bitmap) {
            // The unscaled decode is recycled only when ensureMinSize made a new bitmap; the
            // caller owns just the returned one.
            bitmap.recycle();
        }

        return scaled;
    }

    /**
     * Scales the bitmap to cover width x height while keeping its aspect ratio, so neither side
     * ends up smaller than the target. For example, 100x50 into 200x200 gives scale 4,
     * producing 400x200.
     */
    private static Bitmap scaleBitmap(Bitmap thumb, int width, int height) {
        final float scaleWidth;
        final float scaleHeight;

        final Matrix matrix = new Matrix();
        matrix.setRectToRect(
                new RectF(0, 0, thumb.getWidth(), thumb.getHeight()),
                new RectF(0, 0, width, height),
                Matrix.ScaleToFit.CENTER);
        final float[] matrixValues = new float[9];
        matrix.getValues(matrixValues);
        // The scale is the larger of the two ratios: 300x120 into 200x200 gives max(0.667, 1.667)
        // = 1.667, which rounds to 500x200.
        scaleWidth = Math.max((float) width / thumb.getWidth(), (float) height / thumb.getHeight());
        scaleHeight = scaleWidth;

        return BitmapUtils.scaleBitmap(thumb,
                Math.round(thumb.getWidth() * scaleWidth),
                Math.round(thumb.getHeight() * scaleHeight), true);
    }

    private static Bitmap decodeScaled(File file, int targetSize, int minSize)
            throws IOException {

        if (DebugFlags.VERBOSE) {
            AppLog.verbose(TAG, "width = " + targetSize + " height= " + minSize);
        }
        final BitmapFactory.Options dimensionsOptions = readImageBounds(file);

        // A null type means the bounds pass could not decode the file; any type outside image/
        // also yields null instead of a bitmap.
        if (dimensionsOptions.outMimeType == null
                || !dimensionsOptions.outMimeType.startsWith("image/")) {
            if (DebugFlags.VERBOSE) {
                AppLog.verbose(TAG, "options1.outMimeType = " + dimensionsOptions.outMimeType);
            }
            return null;
        } else {
            if (DebugFlags.VERBOSE) {
                AppLog.verbose(TAG, "continue");
            }
        }

        final BitmapFactory.Options options2 = new BitmapFactory.Options();

        // Integer division keeps the result at or below both ratios: 4000x3000 with 256 gives
        // min(15, 11) = 11. An image smaller than the target gives 0, which the decoder treats as
        // no subsampling. A size of 0 would throw ArithmeticException.
        options2.inSampleSize = Math.min(dimensionsOptions.outWidth / targetSize,
                dimensionsOptions.outHeight / minSize);
        Bitmap bitmap;
        // A fresh stream is opened because the bounds pass has already consumed the first one.
        try (final InputStream is2 = new FileInputStream(file)) {
            if (DebugFlags.VERBOSE) {
                AppLog.verbose(TAG, "bitmap = BitmapFactory.decodeStream(is2, null, options2); start");
            }
            bitmap = BitmapFactory.decodeStream(is2, null, options2);
            if (DebugFlags.VERBOSE) {
                AppLog.verbose(TAG, "bitmap = BitmapFactory.decodeStream(is2, null, options2); end");
            }
        }

        return bitmap;
    }

    private static BitmapFactory.Options readImageBounds(File file) throws IOException {
        final BitmapFactory.Options options1 = new BitmapFactory.Options();
        // Only outWidth, outHeight and outMimeType are filled; no pixels are allocated, and the
        // decode's return value is ignored.
        options1.inJustDecodeBounds = true;
        try (final InputStream is1 = new FileInputStream(file)) {
            if (DebugFlags.VERBOSE) {
                AppLog.verbose(TAG, "BitmapFactory.decodeStream(is1, null, options1); start");
            }
            BitmapFactory.decodeStream(is1, null, options1);
            if (DebugFlags.VERBOSE) {
                AppLog.verbose(TAG, "BitmapFactory.decodeStream(is1, null, options1); end");
            }
        }
        if (DebugFlags.VERBOSE) {
            AppLog.verbose(TAG, "is1.close();");
        }
        return options1;
    }

    /**
     * Creates a mini-kind thumbnail of the video file.
     *
     * @param filePath the path of video file
     */
    public static Bitmap createVideoThumbnail(String filePath) {
        return ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Video.Thumbnails.MINI_KIND);
    }

    public static Bitmap createVideoThumbnail(String filePath, int minSize) {
        // Takes the smaller MICRO_KIND frame and scales it to minSize on both sides without
        // filtering, whereas the one-argument form returns the MINI_KIND frame as is.
        return BitmapUtils.scaleBitmap(
                ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Video.Thumbnails.MICRO_KIND),
                minSize, minSize, false);
    }
}
