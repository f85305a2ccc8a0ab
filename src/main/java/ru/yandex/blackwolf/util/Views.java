package ru.yandex.blackwolf.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.Locale;

import butterknife.ButterKnife;
import ru.yandex.blackwolf.R;

public class Views {

    private static final String[] OVERSCROLL_DRAWABLES = {"overscroll_glow", "overscroll_edge"};

    /** A link span that keeps the link colour but draws no underline. */
    private static class NoUnderlineUrlSpan extends URLSpan {
        NoUnderlineUrlSpan(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

    /** Binds an activity whose content is set; FileTreeActivity calls it before its subclasses set theirs and bind themselves. */
    public static void bind(Activity activity) {
        if (((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount() > 0) {
            ButterKnife.bind(activity);
        }
    }

    public static LayoutInflater inflaterFor(Context context) {
        return LayoutInflater.from(context);
    }

    /** A view that is absent (e.g. a screen without a status text) is skipped. */
    public static void setVisibleOrGone(View view, boolean visible) {
        if (view != null) view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void hideViews(View root, int... ids) {
        for (int id : ids) {
            View view = root.findViewById(id);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /** A dialog that is absent counts as not showing. */
    public static boolean isDialogShowing(Dialog dialog) {
        return dialog != null && dialog.isShowing();
    }

    public static boolean canScrollEitherWay(View view) {
        return view.canScrollVertically(-1) || view.canScrollVertically(1);
    }

    public static boolean canScrollLeft(View view) {
        return view.canScrollHorizontally(-1);
    }

    public static boolean canScrollRight(View view) {
        return view.canScrollHorizontally(1);
    }

    /** The first child (depth first when recursive) whose class is exactly clazz. */
    public static <T extends View> T findChildOfClass(ViewGroup parent, Class<T> clazz, boolean recursive) {
        return findChild(parent, clazz, recursive, true);
    }

    /** The first child (depth first when recursive) that is an instance of clazz. */
    public static <T extends View> T findChildOfType(ViewGroup parent, Class<T> clazz, boolean recursive) {
        return findChild(parent, clazz, recursive, false);
    }

    private static <T extends View> T findChild(ViewGroup parent, Class<T> clazz, boolean recursive, boolean exact) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (exact ? child.getClass() == clazz : clazz.isInstance(child)) {
                return clazz.cast(child);
            }
            if (recursive && child instanceof ViewGroup) {
                T found = findChild((ViewGroup) child, clazz, true, exact);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Replaces the text's links with links that draw no underline. */
    public static Spannable linkifyWithoutUnderline(CharSequence text) {
        Spannable s = new SpannableString(text);
        for (URLSpan span : s.getSpans(0, s.length(), URLSpan.class)) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            int flags = s.getSpanFlags(span);
            s.removeSpan(span);
            s.setSpan(new NoUnderlineUrlSpan(span.getURL()), start, end, flags);
        }
        return s;
    }

    public static void setSpacedUpperText(TextView view, String text, float letterSpacing) {
        view.setLetterSpacing(letterSpacing);
        view.setText(text.toUpperCase(Locale.getDefault()));
    }

    public static void applyWindowInsetsPadding(View view, WindowInsets insets) {
        applyWindowInsetsPadding(view, insets, 0);
    }

    /** Pads the sides and bottom by the system window insets; extraBottom is added below. */
    public static void applyWindowInsetsPadding(View view, WindowInsets insets, int extraBottom) {
        view.setPadding(insets.getSystemWindowInsetLeft(), view.getPaddingTop(),
                insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom() + extraBottom);
    }

    public static void applyNavigationBarPadding(View view) {
        Resources resources = view.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = id != 0 ? resources.getDimensionPixelSize(id) : 0;
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(),
                view.getPaddingBottom() + height);
    }

    public static Drawable getHomeIndicatorDrawable(Activity activity) {
        TypedArray a = activity.obtainStyledAttributes(new int[] {androidx.appcompat.R.attr.homeAsUpIndicator});
        try {
            return a.getDrawable(0);
        } finally {
            a.recycle();
        }
    }

    /** Lets a long toolbar title end in an ellipsis instead of being cut. */
    public static void ellipsizeToolbarTitle(Activity activity) {
        ViewGroup toolbar = activity.findViewById(R.id.toolbar);
        if (toolbar == null) {
            return;
        }
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setEllipsize(TextUtils.TruncateAt.END);
            }
        }
    }

    /**
     * Tints the platform's overscroll glow and edge with the theme's accent colour. The drawables share
     * their state, so tinting them once here tints every list; platforms without them are left as is.
     */
    public static void tintOverscrollEffects(Context context) {
        Resources resources = context.getResources();
        TypedArray a = context.obtainStyledAttributes(new int[] {androidx.appcompat.R.attr.colorAccent});
        int color = a.getColor(0, 0);
        a.recycle();
        for (String name : OVERSCROLL_DRAWABLES) {
            int id = resources.getIdentifier(name, "drawable", "android");
            if (id != 0) {
                Drawable drawable = ContextCompat.getDrawable(context, id);
                if (drawable != null) {
                    drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                }
            }
        }
    }
}
