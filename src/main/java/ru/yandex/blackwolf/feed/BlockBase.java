/*
 * Extends feed blocks with a date range and a files count.
 */
package ru.yandex.blackwolf.feed;

public interface BlockBase extends FeedBlock, PathHolder {

    long getDateFrom();

    long getDateTill();

    int getFilesCount();
}
