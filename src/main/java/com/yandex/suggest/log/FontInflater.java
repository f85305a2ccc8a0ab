/*
 * Wraps a LayoutInflater so each inflation is delegated to the wrapped inflater, and the returned
 * view tree is then walked. Each TextView's typeface is swapped for the provider's bold or regular
 * one, depending on whether its current style has the bold bit. New wrappers come from create or
 * wrap. cloneInContext keeps the same provider, so inflaters derived for another context also
 * apply fonts.
 */
package com.yandex.suggest.log;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yandex.suggest.SuggestFontProvider;

/**
 * Wraps an inflater and applies the provider's typefaces to every inflated text view.
 */
public class FontInflater extends LayoutInflater {
    private final LayoutInflater inflater;
    private final SuggestFontProvider fontProvider;

    private FontInflater(final LayoutInflater wrapped, final SuggestFontProvider fontProvider) {
        // The wrapper reports the wrapped inflater's context as its own.
        super(wrapped.getContext());
        this.inflater = wrapped;
        this.fontProvider = fontProvider;
    }

    public static LayoutInflater create(final Context context, SuggestFontProvider fontProvider) {
        return wrap(LayoutInflater.from(context), fontProvider);
    }

    public static LayoutInflater wrap(LayoutInflater inflater, SuggestFontProvider fontProvider) {
        return new FontInflater(inflater, fontProvider);
    }

    public static View inflateWithFonts(LayoutInflater inflater, SuggestFontProvider fontProvider,
                                            int resource, ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true and root is non-null, LayoutInflater returns root, so the walk
        // that follows also restyles root's existing children.
        View v = inflater.inflate(resource, root, attachToRoot);
        applyFonts(v, fontProvider);
        return v;
    }

    private static void applyFonts(View v, SuggestFontProvider fontProvider) {
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0, size = vg.getChildCount(); i < size; ++i) {
                View child = vg.getChildAt(i);
                applyFonts(child, fontProvider);
            }
        } else if (v instanceof TextView) {
            TextView textView = (TextView) v;
            final Typeface currentTypeface = textView.getTypeface();
            // A null typeface counts as regular. BOLD_ITALIC (style 3) has the bold bit, since 3 &
            // 1 == 1, so it gets the bold typeface.
            final boolean isBold = currentTypeface != null && ((currentTypeface.getStyle() & Typeface.BOLD) == Typeface.BOLD);

            Typeface newTypeface;
            if (isBold) {
                newTypeface = fontProvider.getBoldTypeface();
            } else {
                newTypeface = fontProvider.getRegularTypeface();
            }

            // A null from the provider leaves the view's current typeface in place.
            if (newTypeface != null) {
                textView.setTypeface(newTypeface);
            }
        }
    }

    @Override
    public LayoutInflater cloneInContext(final Context newContext) {
        // Wraps LayoutInflater.from(newContext) rather than the wrapped inflater, and keeps the
        // same provider.
        return create(newContext, this.fontProvider);
    }

    @Override
    public View inflate(final int resource, final ViewGroup root, final boolean attachToRoot) {
        return inflateWithFonts(inflater, fontProvider, resource, root, attachToRoot);
    }
}
