package ru.yandex.blackwolf.feed;

/**
 * Models that carry a media type. LegacyFeedBuilder uses it to tell image and video blocks
 * apart.
 */
public interface PathHolder {
    String getMediaType();
}
