package com.yandex.suggest;

import android.graphics.Typeface;

/**
 * The fonts the suggest views are drawn with (null: the view's own).
 */
public interface SuggestFontProvider {
    Typeface getRegularTypeface();

    Typeface getBoldTypeface();

    /**
     * Leaves every view with its own fonts.
     */
    SuggestFontProvider DEFAULT = new SuggestFontProvider() {
        @Override
        public Typeface getRegularTypeface() {
            return null;
        }

        @Override
        public Typeface getBoldTypeface() {
            return null;
        }
    };
}
