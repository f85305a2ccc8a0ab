package ru.yandex.searchlib.json;

/**
 * Reads and writes the widget's search history (a list of history items).
 */
public interface WidgetHistoryAdapter extends JsonAdapter {
}
