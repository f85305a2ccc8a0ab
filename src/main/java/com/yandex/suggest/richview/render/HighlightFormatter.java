/*
 * Bolds the part of a suggest's text that matches the query, either anywhere in the text or only
 * at its start. The two modes have one lazily created shared instance each, and each instance
 * lazily creates one bold span and attaches that same span to every string it returns; subclasses
 * can change the style through createBoldSpan.
 */
package com.yandex.suggest.richview.render;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import com.yandex.suggest.view.SuggestHighlighter;
import com.yandex.suggest.model.SuggestUtils;

public class HighlightFormatter implements SuggestHighlighter {
    private static SuggestHighlighter containsInstance;
    private static SuggestHighlighter prefixInstance;
    protected StyleSpan boldSpan;

    private final boolean prefixOnly;

    protected HighlightFormatter(boolean prefixOnly) {
        this.prefixOnly = prefixOnly;
    }

    public static SuggestHighlighter getContainsInstance() {
        if (containsInstance == null) {
            containsInstance = new HighlightFormatter(false);
        }

        return containsInstance;
    }

    public static SuggestHighlighter getPrefixInstance() {
        if (prefixInstance == null) {
            prefixInstance = new HighlightFormatter(true);
        }

        return prefixInstance;
    }

    private StyleSpan getBoldSpan() {
        if (boldSpan == null) {
            boldSpan = createBoldSpan();
        }

        return boldSpan;
    }

    @Override
    public CharSequence highlight(String query, String suggestText) {
        final int start;

        // A blank query returns the text untouched; past this check suggestText must be non-null,
        // because it is lowercased.
        if (SuggestUtils.isBlank(query)) {
            return suggestText;
        }

        final String querySL = SuggestUtils.normalize(query);
        final String suggestTextSL = suggestText.toLowerCase();

        if (!prefixOnly) {
            start = suggestTextSL.indexOf(querySL);
        } else {
            start = suggestTextSL.startsWith(querySL) ? 0 : -1;
        }

        if (start > -1) {
            // Indices found in the lowercased copy are applied to the original text, and
            // lowercasing can change the length, so end is clamped to the original length.
            // Example: a normalized query "ca" and the text "Hot cat" give start 4 and end 6 in
            // contains mode, but start -1 and no bold in prefix mode.
            final int end = Math.min(start + querySL.length(), suggestText.length());

            final Spannable spannable = new SpannableString(suggestText);
            // Apply the bold span
            spannable.setSpan(getBoldSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            return spannable;
        } else {
            return suggestText;
        }
    }

    protected StyleSpan createBoldSpan() {
        return new StyleSpan(Typeface.BOLD);
    }

}
