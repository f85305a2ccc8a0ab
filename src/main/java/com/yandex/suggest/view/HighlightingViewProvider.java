package com.yandex.suggest.view;

/**
 * A row view that marks the typed query in its text.
 */
public interface HighlightingViewProvider {
    void setHighlighter(SuggestHighlighter highlighter);
}
