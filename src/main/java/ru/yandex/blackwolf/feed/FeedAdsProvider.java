package ru.yandex.blackwolf.feed;

/**
 * The feed's ads as AppModule binds them (FeedAdsManager).
 */
public interface FeedAdsProvider {
}
