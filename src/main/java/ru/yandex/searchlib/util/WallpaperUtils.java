/*
 * Loads the current wallpaper as a bitmap and cuts out the part that lies behind a screen region,
 * so a view can draw a matching background. getWallpaperBitmap tries the current wallpaper, falls
 * back to the built-in one, and drops zero-sized results. getWallpaperFragment finds the centred
 * part of the wallpaper that matches the screen's aspect ratio, maps the requested region into it,
 * then rescales the wallpaper so the crop comes out at the requested pixel size.
 * getWallpaperFragmentForView feeds a view's size and on-screen top into that calculation, and a
 * failed final crop surfaces as WallpaperCalcException listing every intermediate value.
 */
package ru.yandex.searchlib.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.LoggingProperties;
import android.view.View;

public final class WallpaperUtils {

    /**
     * Returns null when neither drawable yields a bitmap; any Throwable from the wallpaper manager
     * is caught and treated as no drawable.
     */
    public static Bitmap getWallpaperBitmap(final Context context) {
        final WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        Drawable wallpaperDrawable;
        try {
            wallpaperDrawable = wallpaperManager.getDrawable();
        } catch (Throwable t) {
            LoggingProperties.DisableLogging();
            wallpaperDrawable = null;
        }
        Bitmap bitmap = GraphicsUtils.drawableToBitmap(wallpaperDrawable);
        // The built-in wallpaper is tried only on API 19 (KITKAT) and above, and only when the
        // first attempt produced no bitmap.
        if (bitmap == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                wallpaperDrawable = wallpaperManager.getBuiltInDrawable();
            } catch (Throwable t) {
                LoggingProperties.DisableLogging();
                wallpaperDrawable = null;
            }
            bitmap = GraphicsUtils.drawableToBitmap(wallpaperDrawable);
        }

        // A bitmap with a zero or negative dimension is discarded, so callers never divide by its
        // width or height.
        if (bitmap != null && (bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0)) {
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * fragmentWidth, fragmentHeight and fragmentTop are in screen pixels; when both sizes are
     * positive, the result is either null or a bitmap of exactly fragmentWidth x fragmentHeight.
     */
    public static Bitmap getWallpaperFragment(final Context context, final int fragmentWidth,
                                              final int fragmentHeight, final int fragmentTop) throws WallpaperCalcException {
        if (fragmentTop < 0) {
            throw new IllegalArgumentException("top must be >= 0");
        }
        final Bitmap wallpaper = getWallpaperBitmap(context);
        // A missing wallpaper passes through as null; a non-positive fragment size returns the
        // whole uncropped wallpaper.
        if (wallpaper == null || fragmentWidth <= 0 || fragmentHeight <= 0) {
            return wallpaper;
        }
        final Point screenSize = GraphicsUtils.getScreenSize(context);

        // Вычисляем, какая часть обоев видна на экране с учётом соотношения сторон экрана.

        final int wallpaperWidth = wallpaper.getWidth();
        final int wallpaperHeight = wallpaper.getHeight();
        final float screenRatio = (float) screenSize.x / screenSize.y;
        final int wallpaperWidthToShow;
        final int wallpaperLeft;
        final int wallpaperHeightToShow;
        final int wallpaperTop;
        // Example with a 1080x1920 screen (ratio 0.5625): a 2160x1920 wallpaper (ratio 1.125)
        // takes the else branch and shows 1080x1920, while a 1440x2560 wallpaper (ratio 0.5625)
        // takes this branch and shows all 1440x2560.
        if ((float) wallpaperWidth / wallpaperHeight <= screenRatio) {
            // Обои по пропорциям уже экрана: берём всю ширину, высоту обрезаем.
            // Высота в масштабе ширины.
            wallpaperWidthToShow = wallpaperWidth;
            wallpaperHeightToShow = (int) (wallpaperWidth / screenRatio);
        } else {
            // Обои по пропорциям шире экрана: берём всю высоту, ширину обрезаем.
            // Ширина в масштабе высоты.
            wallpaperWidthToShow = (int) (wallpaperHeight * screenRatio);
            wallpaperHeightToShow = wallpaperHeight;
        }
        // The visible part is centred: in the 2160x1920 case left is (2160 - 1080) / 2 = 540 and
        // top is 0, giving a viewport from 540,0 to 1620,1920.
        wallpaperLeft = (wallpaperWidth - wallpaperWidthToShow) / 2;
        wallpaperTop = (wallpaperHeight - wallpaperHeightToShow) / 2;
        final Rect wallpaperViewport = new Rect(wallpaperLeft, wallpaperTop,
                wallpaperLeft + wallpaperWidthToShow, wallpaperTop + wallpaperHeightToShow);

        // Теперь окно просмотра wallpaperViewport соответствует соотношению сторон экрана.
        // Нам нужна только его часть под фрагментом fragmentWidth/fragmentHeight,
        // начинающимся с позиции fragmentTop. Если фрагмент больше экрана,
        // он уменьшается до размеров экрана.
        final float fragmentToScreenScale = Math.max(1.0f, Math.max((float) fragmentWidth / screenSize.x,
                                                // Высота экрана через ширину.
                                                (float) fragmentHeight / ((float) screenSize.x / screenRatio)));
        // fragmentToScreenScale is at least 1, so a fragment that fits the screen keeps its size;
        // a 2160-wide fragment on a 1080-wide screen gets a scale of 2 and is halved here, and
        // fragmentTop is halved below as well.
        final float fragmentWidthCropped = fragmentWidth / fragmentToScreenScale;
        final float fragmentHeightCropped = fragmentHeight / fragmentToScreenScale;
        // Коэффициент растяжения/сжатия из экранного в Wallpaper-Viewport.
        final float screenScale = (float) wallpaperViewport.width() / screenSize.x;
        // For the 1440x2560 wallpaper screenScale is 1440 / 1080 ≈ 1.333, so a 1080x300 fragment
        // at top 100 becomes 1440x400 at top 133 in wallpaper pixels.
        final int wallpaperFragmentWidth = (int) (fragmentWidthCropped * screenScale);
        final int wallpaperFragmentHeight = (int) (fragmentHeightCropped * screenScale);
        // The fragment is centred horizontally within the viewport and offset vertically from the
        // viewport's top.
        final int wallpaperFragmentLeft = wallpaperViewport.left + (wallpaperViewport.width() - wallpaperFragmentWidth) / 2;
        final int wallpaperFragmentTop = wallpaperViewport.top + (int) (fragmentTop / fragmentToScreenScale * screenScale);
        final Rect wallpaperFragment = new Rect(wallpaperFragmentLeft, wallpaperFragmentTop,
                wallpaperFragmentLeft + wallpaperFragmentWidth, wallpaperFragmentTop + wallpaperFragmentHeight);
        // Фрагмент начинается ниже обоев, рисовать нечего.
        if (wallpaperFragment.top > wallpaper.getHeight()) {
            return null;
        }

        final int wallpaperFragmentActualWidth = wallpaperFragment.width();
        final int wallpaperFragmentActualHeight = wallpaperFragment.height();
        // Truncation can shrink a very small fragment to zero pixels; returning here also keeps
        // the division by the fragment width below from dividing by zero.
        if (wallpaperFragmentActualWidth == 0 || wallpaperFragmentActualHeight == 0) {
            return null;
        }

        try {
            // uncropScaleH maps wallpaper pixels back to screen pixels and is applied to both
            // axes: in the 1440x2560 example it is 1080 / 1440 = 0.75, the wallpaper is scaled to
            // 1080x1920, and the crop starts at 0, (int) (133 x 0.75) = 99.
            final float uncropScaleH = (float) fragmentWidth / wallpaperFragment.width();
            final int left = wallpaperFragment.left;
            final int top = wallpaperFragment.top;
            final Bitmap backgroundScaled;
            final int leftScaled;
            final int topScaled;
            // When the scale is exactly 1, as for the 2160x1920 wallpaper whose crop is 1080x300
            // at 540,100, the original bitmap is cropped without making a scaled copy.
            if (uncropScaleH == 1.0f) {
                backgroundScaled = wallpaper;
                leftScaled = left;
                topScaled = top;
            } else {
                backgroundScaled = Bitmap.createScaledBitmap(wallpaper,
                        (int) (wallpaper.getWidth() * uncropScaleH),
                        (int) (wallpaper.getHeight() * uncropScaleH),
                        false);
                leftScaled = (int) (left * uncropScaleH);
                topScaled = (int) (top * uncropScaleH);
            }

            // Bitmap.createBitmap throws IllegalArgumentException when the requested rectangle
            // reaches past the bitmap's edge, for example when a fragment starts inside the
            // wallpaper but extends below it; that exception is rethrown below with the full
            // geometry.
            return Bitmap.createBitmap(backgroundScaled, leftScaled, topScaled, fragmentWidth, fragmentHeight);
        } catch (IllegalArgumentException e) {
            throw new WallpaperCalcException(
                    "fragmentWidth = " + fragmentWidth + ", fragmentHeight = " + fragmentHeight + ", "
                            + "fragmentTop = " + fragmentTop + ", "
                            + "wallpaper.getWidth() = " + wallpaper.getWidth() + ", "
                            + "wallpaper.getHeight() = " + wallpaper.getHeight() + ", "
                            + "screenSize.x = " + screenSize.x + ", "
                            + "screenSize.y = " + screenSize.y + ", "
                            + "wallpaperViewport.left = " + wallpaperViewport.left + ", "
                            + "wallpaperViewport.top = " + wallpaperViewport.top + ", "
                            + "wallpaperViewport.width() = " + wallpaperViewport.width() + ", "
                            + "wallpaperViewport.height() = " + wallpaperViewport.height() + ", "
                            + "wallpaperFragment.left = " + wallpaperFragment.left + ", "
                            + "wallpaperFragment.top = " + wallpaperFragment.top + ", "
                            + "wallpaperFragment.width() = " + wallpaperFragment.width() + ", "
                            + "wallpaperFragment.height() = " + wallpaperFragment.height(),
                    e);
        }
    }

    /**
     * Uses the view's current size and on-screen top. A negative top, for a view partly above the
     * screen, is clamped to 0 to meet getWallpaperFragment's precondition. A view with zero size
     * gets the whole wallpaper back.
     */
    public static Bitmap getWallpaperFragmentForView(final View view) throws WallpaperCalcException {
        final int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        return getWallpaperFragment(view.getContext(), view.getWidth(), view.getHeight(), Math.max(0, loc[1]));
    }

    /**
     * Checked exception whose message holds the full geometry of a failed crop, with the original
     * IllegalArgumentException as its cause.
     */
    public static class WallpaperCalcException extends Exception {

        WallpaperCalcException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
