package ru.yandex.blackwolf.gallery.data;

/**
 * Media source tied to one feed block, identified by its block id.
 */
public final class FeedBlockMediaItemSource extends MediaItemSource {
    private final long blockId;

    public FeedBlockMediaItemSource(long blockId) {
        super(null);
        this.blockId = blockId;
    }

    public final long getBlockId() {
        return this.blockId;
    }
}
