/*
 * View helpers: pixel-to-dp conversion, typed findViewById variants that throw when the view is
 * missing, a resource-driven portrait lock, a background setter across API levels, and a one-shot
 * global layout listener.
 */
package ru.yandex.searchlib.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import ru.yandex.searchlib.common.ui.R;

public class ViewUtils {

    /**
     * Example: 48 px at density 2.0 gives 24 dp.
     */
    public static float pxToDp(Resources res, float px) {
        return px / res.getDisplayMetrics().density;
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewById(Activity activity, int viewId) {
        return (T) requireView(activity.findViewById(viewId));
    }

    private static View requireView(View view) {
        // Throws IllegalArgumentException with no message when the view is not found.
        if (view == null) {
            throw new IllegalArgumentException();
        }
        return view;
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewById(View container, int viewId) {
        return (T) requireView(container.findViewById(viewId));
    }

    public static void lockPortraitOrientation(Activity activity) {
        // Orientation is left unchanged unless the resource flag is true.
        if(activity.getResources().getBoolean(R.bool.searchlib_lock_phone_in_portrait_orientation)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @SuppressWarnings("deprecation")
    public static void setViewBackground(final View view, final Drawable bg) {
        // setBackground on API 16 or higher, setBackgroundDrawable below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(bg);
        } else {
            view.setBackgroundDrawable(bg);
        }
    }

    /**
     * The wrapper unregisters itself before calling listener, so listener runs on the first global
     * layout after registration; removal goes through the view's current observer.
     */
    public static void runOnGlobalLayout(final View view, final ViewTreeObserver.OnGlobalLayoutListener listener) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                removeOnGlobalLayoutListener(view, this);
                listener.onGlobalLayout();
            }
        });
    }

    public static void setMaxLinesNoScroll(final EditText textView, final int maxLines) {
        // Disabling horizontal scrolling makes long lines wrap, so maxLines limits the visible
        // wrapped lines.
        textView.setMaxLines(maxLines);
        textView.setHorizontallyScrolling(false);
    }

    @SuppressWarnings("deprecation")
    public static void removeOnGlobalLayoutListener(final View view, final ViewTreeObserver.OnGlobalLayoutListener listener) {
        final ViewTreeObserver observer = view.getViewTreeObserver();
        // A dead observer is skipped, since ViewTreeObserver throws IllegalStateException when
        // used after it is no longer alive.
        if (observer.isAlive()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                observer.removeOnGlobalLayoutListener(listener);
            } else {
                observer.removeGlobalOnLayoutListener(listener);
            }
        }
    }
}
