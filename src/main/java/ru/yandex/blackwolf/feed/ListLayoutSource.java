package ru.yandex.blackwolf.feed;

/**
 * Supplies per-cell spans and span indexes, plus grid size and orientation.
 */
public interface ListLayoutSource {

    int[] getSpanIndexes();

    int[] getSpans();

    int getTotalCount();

    boolean isPortrait();

    int getColumns();

    int getRows();
}
