/*
 * Supplies the per-block hooks of a block-fetch command over feedStore. When a block starts, its
 * stored files are deleted. When a result arrives, the block gets a new status, path and storage
 * profile, and a MetadataFetched event is posted. When the block finishes, a status below a
 * threshold is reset. A media block, meaning a PathHolder whose media type is image or video,
 * needs status 30 to keep its state; any other block needs 20.
 */
package ru.yandex.blackwolf.feed;

import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.offline.operations.cache.PendingOperationsCache;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.util.MediaTypes;

public abstract class BaseFeedBlockSync extends BaseFetchBlockItemsCommand {

    public BaseFeedBlockSync(RemoteRepo remoteRepo, FeedBlockDao feedStore,
                                DiskDatabase database, EventSink eventBus,
                                RequestListener requestListener, UserSettings userSettings,
                                PendingOperationsCache pendingOperationsCache) {
        super(remoteRepo, feedStore, database, eventBus, requestListener, userSettings, pendingOperationsCache);
    }

    @Override
    protected void onBlockStart(long blockId) {
        feedStore.deleteFilesOfBlock(blockId);
    }

    @Override
    protected void onBlockFinished(FeedBlock block) {
        final boolean updated = containsMedia(block);
        final int status = block.getStatus();
        // Resets the block to status -10 with a null path when containsMedia is true and
        // status < 30, or when it is false and status < 20. Example: 25 resets only when
        // containsMedia is true; 30 or more never resets.
        if ((!updated || status < 30) && (updated || status < 20)) {
            feedStore.updateStatusPath(block.getId(), -10, null);
        }
    }

    @Override
    protected void onBlockResult(FeedBlock block, String path, String storageProfileId) {
        // Status 40 is kept and any other status becomes 20. For example, a media block left at 20
        // is still reset on finish, while one at 40 is not.
        int status = block.getStatus() == 40 ? 40 : 20;
        feedStore.updateStatusPathLogin(block.getId(), status, path, storageProfileId);
        eventBus.post(new Events.MetadataFetched(block.getId()));
    }

    protected boolean containsMedia(FeedBlock block) {
        return block instanceof PathHolder && MediaTypes.isImageOrVideo(((PathHolder) block).getMediaType());
    }
}
