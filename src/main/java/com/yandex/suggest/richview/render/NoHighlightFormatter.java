/*
 * Highlighter that ignores the query and returns the suggest text unchanged; one shared instance
 * is created eagerly, and the protected constructor allows subclasses.
 */
package com.yandex.suggest.richview.render;

import com.yandex.suggest.view.SuggestHighlighter;

public class NoHighlightFormatter implements SuggestHighlighter {
    public static final SuggestHighlighter instance = new NoHighlightFormatter();

    protected NoHighlightFormatter() {
    }

    @Override
    public CharSequence highlight(String query, String suggestText) {
        return suggestText;
    }
}
