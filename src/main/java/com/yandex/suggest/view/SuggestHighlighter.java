package com.yandex.suggest.view;

/**
 * Marks the part of a suggest's text that matches the typed query.
 */
public interface SuggestHighlighter {
    CharSequence highlight(String query, String suggestText);
}
