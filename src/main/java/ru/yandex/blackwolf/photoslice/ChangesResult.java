package ru.yandex.blackwolf.photoslice;

import ru.yandex.blackwolf.remote.RemoteState;

/**
 * One page of photoslice deltas applied: the state to ask from next time, and whether the server
 * holds more changes after this page.
 */
public class ChangesResult {

    private final RemoteState state;
    private final boolean hasMore;

    public ChangesResult(RemoteState state, boolean hasMore) {
        this.state = state;
        this.hasMore = hasMore;
    }

    public RemoteState getState() {
        return state;
    }

    public boolean hasMore() {
        return hasMore;
    }
}
