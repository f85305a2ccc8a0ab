/*
 * Collects blocks with add and, on flush, reconciles them with storage through FeedBlockSyncMethod
 * inside an onBegin/onCommit/onEnd bracket.
 */
package ru.yandex.blackwolf.feed;

import java.util.ArrayList;
import java.util.List;

class FeedBlockBatch {

    private final FeedBlockDao storage;
    private final FeedBlockSyncMethod syncer;
    protected final List<FeedBlock> pending = new ArrayList<>();

    public FeedBlockBatch(FeedBlockDao storage) {
        this.storage = storage;
        this.syncer = new FeedBlockSyncMethod(storage);
    }

    public void flush() {
        storage.onBegin();
        try {
            syncer.sync(pending);
            // Reached only when sync returns normally; if sync throws, onEnd runs without
            // onCommit, and pending keeps its blocks for the next flush.
            pending.clear();
            storage.onCommit();
        } finally {
            storage.onEnd();
        }
    }

    public void add(FeedBlock block) {
        pending.add(block);
    }
}
