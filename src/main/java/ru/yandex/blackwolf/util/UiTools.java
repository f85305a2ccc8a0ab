/*
 * Static helpers for screens and views. Size and screen-class checks read the Resources
 * configuration and display metrics. The size, megapixel and time formatters build display text in
 * Locale.US. Drawables are loaded through AppCompatResources and tinted on mutated wrappers, and
 * keyboard calls go through InputMethodManager. The only shared state is the typeface cache, which
 * is filled under getTypeface's class lock.
 */
package ru.yandex.blackwolf.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Screen, keyboard, drawable and size-text helpers for the UI.
 */
public final class UiTools {

    /**
     * The index is the number of divisions by 1024 in formatHumanSize. TB is the last entry, so a
     * larger size stays in TB, such as "2048.0 TB".
     */
    private static final String[] SIZE_UNITS = {"B", "KB", "MB", "GB", "TB"};

    /**
     * Below this size (in dp, on both sides) a picture is shown at its own size instead of being
     * stretched to the view.
     */
    private static final int SMALL_DRAWABLE_DP = 128;

    /**
     * Keyed by asset path. Entries are only added, and only inside the synchronized getTypeface.
     */
    private static final Map<String, Typeface> typefaces = new HashMap<>();

    private UiTools() {
    }

    public static int dpToPx(Context context, float dp) {
        // The value is rounded to the nearest pixel; for example, 16dp at density 2.0 gives 32 px,
        // and 0.3dp at density 1.0 gives 0.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static boolean isTablet(Context context) {
        return isTablet(context.getResources());
    }

    /**
     * A tablet is a screen at least 600dp wide at its smallest side.
     */
    public static boolean isTablet(Resources resources) {
        // smallestScreenWidthDp does not change with rotation, so a device keeps the same answer
        // in both orientations.
        return resources.getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isLargeScreen(Context context) {
        // The mask keeps only the size bits of screenLayout, so both the LARGE and XLARGE size
        // classes pass.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * True when the window has a display cutout (API 28+).
     */
    public static boolean hasNotch(Window window) {
        // getDisplayCutout exists only from API 28, so earlier versions report no cutout.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        // getRootWindowInsets is null while the decor view is not attached, and that case also
        // gives false.
        WindowInsets insets = window.getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }

    public static String getHumanSize(Context context, long bytes) {
        return getHumanSize(context.getResources(), bytes);
    }

    /**
     * Uses '.' as the decimal separator; formatFileSize is another name for this method.
     */
    public static String getHumanSize(Resources resources, long bytes) {
        return formatHumanSize(resources, bytes, '.');
    }

    public static String formatFileSize(Context context, long bytes) {
        return getHumanSize(context, bytes);
    }

    /**
     * Bytes in the largest unit that keeps the number at least 1, with one decimal from KB on,
     * e.g. 1536 gives "1.5 KB".
     */
    public static String formatHumanSize(Resources resources, long bytes, char decimalSeparator) {
        double value = bytes;
        int unit = 0;
        // Math.abs lets negative sizes scale too; for example, 1536 becomes 1.5 at unit 1, and
        // 1023 stays at unit 0.
        while (Math.abs(value) >= 1024 && unit < SIZE_UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        // Bytes are printed as the integer, as in "1023 B". Larger units are formatted in
        // Locale.US, so the decimal point is '.', which is then swapped for the caller's
        // separator.
        String number = unit == 0
                ? String.valueOf(bytes)
                : String.format(Locale.US, "%.1f", value).replace('.', decimalSeparator);
        return number + " " + SIZE_UNITS[unit];
    }

    /**
     * "12.2 MP" for a pixel count.
     */
    public static String formatMegapixels(Resources resources, int pixels) {
        // For example, 12,200,000 pixels gives "12.2 MP".
        return String.format(Locale.US, "%.1f MP", pixels / 1_000_000.0);
    }

    /**
     * "m:ss", or "h:mm:ss" from an hour on.
     */
    public static String formatDuration(long millis) {
        // For example, 3,725,000 ms gives "1:02:05" and 125,000 ms gives "2:05".
        return formatTime(millis, millis >= 3_600_000L);
    }

    /**
     * The position in the form the duration needs: with hours when the duration reaches an hour.
     */
    public static String formatProgress(int positionMillis, int durationMillis) {
        // Hours are chosen by the duration so that position and duration print in the same form;
        // for example, a 5-minute position in a 2-hour item gives "0:05:00".
        return formatTime(positionMillis, durationMillis >= 3_600_000);
    }

    private static String formatTime(long millis, boolean withHours) {
        // Negative times are clamped to 0, and leftover milliseconds are dropped.
        long totalSeconds = Math.max(0, millis) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = totalSeconds / 60;
        if (withHours) {
            return String.format(Locale.US, "%d:%02d:%02d", minutes / 60, minutes % 60, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }

    @Nullable
    public static Drawable getDrawable(Context context, int resId) {
        return AppCompatResources.getDrawable(context, resId);
    }

    @Nullable
    public static Drawable loadDrawable(Context context, int resId) {
        // Same call as getDrawable.
        return AppCompatResources.getDrawable(context, resId);
    }

    /**
     * A tinted copy of the drawable; the source drawable is not changed.
     */
    public static Drawable tintDrawable(Drawable drawable, int color) {
        // mutate gives the drawable its own state, so the tint does not reach other drawables
        // loaded from the same resource. wrap lets DrawableCompat apply the tint on older API
        // levels.
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }

    public static Drawable getTintedDrawable(Context context, int resId, int color) {
        // getDrawable may return null; its result goes through Preconditions2.checkNotNull before
        // tinting.
        return tintDrawable(Preconditions2.checkNotNull(getDrawable(context, resId)), color);
    }

    public static boolean isSmallDrawable(@Nullable Drawable drawable) {
        if (drawable == null) {
            return false;
        }
        // Uses the system display metrics rather than a context's, so the limit is 128dp at device
        // density, for example 384 px at density 3. A drawable with no intrinsic size reports -1
        // and so counts as small.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        float limit = SMALL_DRAWABLE_DP * metrics.density;
        return drawable.getIntrinsicWidth() < limit && drawable.getIntrinsicHeight() < limit;
    }

    /**
     * Loads a font from the assets once and keeps it for later calls.
     */
    public static synchronized Typeface getTypeface(Context context, String assetPath) {
        Typeface typeface = typefaces.get(assetPath);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
            typefaces.put(assetPath, typeface);
        }
        return typeface;
    }

    public static void setSwipeColors(SwipeRefreshLayout layout) {
        layout.setColorSchemeColors(ContextCompat.getColor(layout.getContext(), android.R.color.holo_blue_dark));
    }

    /**
     * Tints the action bar's overflow ("more") button, found by its content description.
     */
    public static void setOverflowColorFilter(Activity activity, ColorFilter colorFilter) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // The overflow button is found through appcompat's overflow content-description string, so
        // this depends on that text being set on the button.
        String description = activity.getString(androidx.appcompat.R.string.abc_action_menu_overflow_description);
        // Posted to the decor view's message queue, so the search runs after the current call
        // returns rather than right away.
        decorView.post(() -> {
            ArrayList<View> found = new ArrayList<>();
            decorView.findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            for (View view : found) {
                // Other views that match the description are skipped.
                if (view instanceof ImageView) {
                    ((ImageView) view).setColorFilter(colorFilter);
                }
            }
        });
    }

    public static void showKeyboard(Context context, View view) {
        // Focus is requested first because showSoftInput acts on the view that receives input.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(Context context, @Nullable View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden for the window of the given view; a null view does nothing.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Fragment fragment, @Nullable View view) {
        // requireContext throws IllegalStateException when the fragment is not attached.
        hideKeyboard(fragment.requireContext(), view);
    }

    public static void toggleKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    public static void toggleKeyboard(Fragment fragment) {
        toggleKeyboard(fragment.requireContext());
    }
}
