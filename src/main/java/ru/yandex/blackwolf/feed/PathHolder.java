package ru.yandex.blackwolf.feed;

/**
 * Models that carry a file path. LegacyFeedBuilder uses the path to tell image and video blocks
 * apart.
 */
public interface PathHolder {
    String getPath();
}
