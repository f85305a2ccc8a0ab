/*
 * Supplies the FeedScreen instances that callers iterate over.
 */
package ru.yandex.blackwolf.feed;

public interface FeedScreenProvider {

    Iterable<FeedScreen> getScreens();
}
