package ru.yandex.blackwolf.feed;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.util.CursorRow;

class FeedBlockSyncMethod {

    private final FeedBlockDao storage;

    public FeedBlockSyncMethod(FeedBlockDao storage) {
        this.storage = storage;
    }

    /**
     * Maps each local remote id to its revision. When two or more rows share a remote id, the id
     * is dropped from the map and its rows are deleted, so sync inserts it again if the remote
     * list still has it.
     */
    private Map<String, Long> getLocalRevisions() {
        try (CursorRow<FeedBlock> cursor = storage.blocksWithSource()) {
            final Map<String, Long> localBlocks = new HashMap<>(cursor.getCount());
            final Set<String> doubles = new HashSet<>();
            for (FeedBlock block : cursor) {
                final String remoteId = block.getRemoteId();
                if (doubles.contains(remoteId)) {
                    continue;
                }
                if (localBlocks.put(remoteId, block.getRevision()) != null) {
                    AppLog.warning("FeedBlockSyncMethod", "doubles detected");
                    localBlocks.remove(remoteId);
                    doubles.add(remoteId);
                    storage.deleteBlocks(new String[]{block.getRemoteId()});
                }
            }
            return localBlocks;
        }
    }

    /**
     * The last block for a remote id wins, at the position of the first occurrence. Example: [A
     * r1, B, A r2] becomes [A r2, B].
     */
    private Collection<FeedBlock> deduplicate(List<FeedBlock> remote) {
        LinkedHashMap<String, FeedBlock> map = new LinkedHashMap<>(remote.size());
        for (FeedBlock block : remote) {
            map.put(block.getRemoteId(), block);
        }
        return map.values();
    }

    /**
     * Main entry for synchronization.
     * Steps:
     * <ol>
     *     <li>Get local blocks with source
     *     <li>For each element in remote list:
     *     if item not contained in local, insert it
     *     else
     *         if its revision differs, mark this block as not found
     * <li>Finally remove local only items
     * </ol>
     */
    public void sync(List<FeedBlock> remote) {
        final Map<String, Long> localBlocks = getLocalRevisions();

        for (FeedBlock block : deduplicate(remote)) {
            final String remoteId = block.getRemoteId();
            if (!localBlocks.containsKey(remoteId)) {
                storage.insertBlock(block);
                continue;
            }
            // The Long is unboxed against the long revision, so this compares values, not
            // references.
            if (localBlocks.get(remoteId) != block.getRevision()) {
                storage.markAsNotFound(block);
            }
            // Removed so that whatever remains after the loop exists only locally.
            localBlocks.remove(remoteId);
        }

        if (!localBlocks.isEmpty()) {
            final String[] remoteIdsToDelete = localBlocks.keySet().toArray(new String[localBlocks.size()]);
            storage.deleteBlocks(remoteIdsToDelete);
        }
    }
}
