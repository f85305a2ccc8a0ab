package ru.yandex.blackwolf.feed;

/**
 * Supplies the header and footer rows around a block's grid: their counts and heights, the item
 * height, and whether a separator follows the header.
 */
public interface ListLayoutSource {

    int[] measureHeaderSize();

    int[] getFooterSizes();

    int getItemHeight();

    boolean hasHeaderSeparator();

    int getHeaderCount();

    int getFooterCount();
}
