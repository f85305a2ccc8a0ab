package ru.yandex.blackwolf.feed;

/**
 * Told by FeedAdapter when the feed block at an index leaves the screen (FeedModule's set; the
 * feed ads manager resets the ads placed there).
 */
public interface SubmitUpdatedAlbumCommandFactory {

    void onBlockDetached(int blockIndex);
}
