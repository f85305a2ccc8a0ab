/*
 * Command request naming a block whose feed items should be prepared, with a refresh flag. The
 * one-argument constructor sets refresh to true.
 */
package ru.yandex.blackwolf.feed;

import ru.yandex.blackwolf.service.CommandRequest;

public class PrepareFeedItemsCommandRequest extends CommandRequest {

    private final long blockId;
    private final boolean refresh;

    public PrepareFeedItemsCommandRequest(long blockId) {
        this(blockId, true);
    }

    public PrepareFeedItemsCommandRequest(long blockId, boolean refresh) {
        this.blockId = blockId;
        this.refresh = refresh;
    }

    public long getBlockId() {
        return blockId;
    }

    public boolean getRefresh() {
        return refresh;
    }

    /**
     * Only the block id appears in the string; the refresh flag is left out.
     */
    @Override
    public String toString() {
        return "PrepareFeedItemsCommandRequest for block id: " + blockId;
    }
}
