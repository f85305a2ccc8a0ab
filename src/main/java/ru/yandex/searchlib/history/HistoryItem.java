package ru.yandex.searchlib.history;

/**
 * One search of the widget's history: the text shown, the query searched and the url opened
 * (null for a plain search).
 */
public class HistoryItem {
    public final String text;
    public final String query;
    public final String url;

    public HistoryItem(final String text, final String query, final String url) {
        this.text = text;
        this.query = query;
        this.url = url;
    }
}
