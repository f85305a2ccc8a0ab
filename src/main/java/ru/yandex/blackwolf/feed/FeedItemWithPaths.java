/*
 * Marks a feed block that also exposes a list of path strings.
 */
package ru.yandex.blackwolf.feed;

import java.util.List;

public interface FeedItemWithPaths extends FeedBlock {

    List<String> getPaths();
}
