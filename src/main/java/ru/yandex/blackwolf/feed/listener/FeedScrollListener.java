/*
 * Two no-argument callbacks, onAttach and onDetach, for implementers to handle.
 */
package ru.yandex.blackwolf.feed.listener;

public interface FeedScrollListener {
    void onAttach();

    void onDetach();
}
