/*
 * Converts a FeedRecord into a FeedBlock; JsonConverter extends it.
 */
package ru.yandex.blackwolf.feed;

interface RecordMapper {
    FeedBlock toItem(FeedRecord record);
}
