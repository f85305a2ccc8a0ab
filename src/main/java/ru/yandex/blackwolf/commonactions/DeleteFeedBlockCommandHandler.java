/*
 * Deletes a feed block locally at once, then waits to learn whether to restore it or to also
 * remove it from the synced remote document. execute runs one Rx chain. It reads the block's
 * remote collection id and remote id, fetches the remote FeedBlock2 document, takes the row out of
 * the store and posts BlockDeleted, then races the request's owner and target signals against a
 * five-second timer. An owner signal puts the row back and refetches block metadata; a target
 * signal or the timeout deletes the item from the document and refetches the collection.
 * BlockDeletionState carries values between steps, and each step returns a new copy.
 */
package ru.yandex.blackwolf.commonactions;

import androidx.core.util.Pair;

import com.yandex.datasync.internal.database.excpetions.BaseDatabaseException;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.feed.FeedBlock;
import ru.yandex.blackwolf.feed.FeedBlock2;
import ru.yandex.blackwolf.feed.FeedBlockDao;
import ru.yandex.blackwolf.feed.FeedLoader;
import ru.yandex.blackwolf.feed.FetchAllBlocksMetaCommandRequest;
import ru.yandex.blackwolf.service.Command;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.util.CompletionSignal;
import ru.yandex.blackwolf.util.CursorRow;
import ru.yandex.blackwolf.util.NullSafe;
import ru.yandex.blackwolf.util.Preconditions2;
import ru.yandex.blackwolf.util.Throwables;

import rx.Single;
import rx.Scheduler;

public class DeleteFeedBlockCommandHandler implements Command<DeleteFeedBlockCommandRequest> {

    private final FeedBlockDao feedStore;
    private final EventSink eventBus;
    private final FeedLoader feedRepository;
    private final Scheduler scheduler;
    private final RequestListener commandService;

    @Inject
    public DeleteFeedBlockCommandHandler(FeedBlockDao feedStore,
                                         EventSink eventBus,
                                         FeedLoader feedRepository,
                                         Scheduler scheduler,
                                         RequestListener commandService) {
        this.feedStore = feedStore;
        this.eventBus = eventBus;
        this.feedRepository = feedRepository;
        this.scheduler = scheduler;
        this.commandService = commandService;
    }

    @Override
    public void execute(final DeleteFeedBlockCommandRequest request) {

        if (DebugFlags.DEBUG) {
            AppLog.v("DeleteFeedBlockCommand", "start command for " + request.getBlockId());
        }

        // blockId is zipped in as a one-item Observable so it travels into BlockDeletionState next
        // to the two ids loaded from the store.
        final long blockId = request.getBlockId();
        // loadBlockInfo returns null when no row matches; only values that NullSafe.isPresent
        // accepts go on to the BlockDeletionState constructor, which reads both members of the
        // pair.
        rx.Observable.fromCallable((Callable<Pair<String, String>>) () -> loadBlockInfoFor(request))
                .filter((rx.functions.Func1<Pair<String, String>, Boolean>) NullSafe::isPresent)
                .zipWith(rx.Observable.just(blockId), BlockDeletionState::new)
                .flatMap((data) -> {
                    // The remote document is fetched before any local change, so if getDocument
                    // fails or emits nothing, deleteFromDatabase never runs and the row stays.
                    return prepareDeletion(data);
                })
                .map(data -> deleteFromDatabase(data))
                .zipWith(deleteBlock(request), BlockDeletionState::new)
                .doOnNext(data -> refreshAfterDelete(data))
                .filter(data -> isNotDeleted(data))
                .flatMap(data -> removeBlockFromSync(data))
                .toCompletable()
                .subscribe(() -> logFinished(), error -> handleError(error));
    }

    /**
     * Lets through only states whose flag is false, meaning the target signal or the timeout came
     * first, so only those reach removeBlockFromSync.
     */
    private static Boolean isNotDeleted(BlockDeletionState data) {
        return !data.deleted;
    }

    private Pair<String, String> loadBlockInfoFor(DeleteFeedBlockCommandRequest request) throws Exception {
        return loadBlockInfo(request.getBlockId());
    }

    /**
     * Acts only when the flag is true, meaning the owner signal came first. It reinserts the row
     * kept by deleteFromDatabase as a pending block, posts BlockRestored with the new row id,
     * lifts the ignore on the remote id and queues a refetch of all block metadata.
     */
    private void refreshAfterDelete(BlockDeletionState result) {
        if (result.deleted) {
            long restoredBlockId = feedStore.insertPendingBlock(Preconditions2.checkNotNull(result.feedEntry));
            eventBus.post(new Events.BlockRestored(restoredBlockId));
            this.feedRepository.unignore(result.subtitle);
            commandService.onRequest(new FetchAllBlocksMetaCommandRequest());
        }
    }

    /**
     * The local half of the deletion, done before the signal race is decided. It takes the row out
     * of the store and keeps it in the returned state for a possible restore, evicts the
     * collection by its id, posts BlockDeleted and ignores the remote id until refreshAfterDelete
     * or removeBlockFromSync unignores it.
     */
    private BlockDeletionState deleteFromDatabase(BlockDeletionState state) {
        FeedBlock entry = feedStore.takeBlock(state.blockId);
        feedRepository.evict(state.title);
        eventBus.post(new Events.BlockDeleted(state.blockId));
        feedRepository.ignore(state.subtitle);
        return new BlockDeletionState(state, entry);
    }

    /**
     * Pairs the state with the first document getDocument emits for the collection id.
     */
    private rx.Observable<BlockDeletionState> prepareDeletion(BlockDeletionState data) {
        return rx.Observable.just(data).zipWith(feedRepository.getDocument(data.title), BlockDeletionState::new);
    }

    /**
     * Deletes the item keyed by the remote id from the fetched document only if the document still
     * holds it. It then unignores the id and returns fetchRemote for the collection, whose values
     * toCompletable discards.
     */
    private rx.Observable<? extends FeedBlock2> removeBlockFromSync(BlockDeletionState state) {
        if (Preconditions2.checkNotNull(state.feedBlock).getItem(state.subtitle) != null) {
            Preconditions2.checkNotNull(state.feedBlock).deleteItem(state.subtitle);
            if (DebugFlags.DEBUG) {
                AppLog.v("DeleteFeedBlockCommand", "Block removed from dataSync");
            }
        }
        feedRepository.unignore(state.subtitle);
        return feedRepository.fetchRemote(state.title);
    }

    private static void logFinished() {
        if (DebugFlags.DEBUG) {
            AppLog.v("DeleteFeedBlockCommand", "Block deleting finished");
        }
    }

    /**
     * Throwables.rethrowIfFatal runs first for any error other than a BaseDatabaseException, and
     * for every error when DebugFlags.LOG_DB_ERRORS is off; a database error with the flag on goes
     * straight to the warning log.
     */
    private void handleError(Throwable e) {
        if (!(e instanceof BaseDatabaseException) || !DebugFlags.LOG_DB_ERRORS) {
            Throwables.rethrowIfFatal(e);
        }
        AppLog.w("DeleteFeedBlockCommand", "Failed to process block deletion", e);
    }

    /**
     * try-with-resources closes the cursor. The result is (remote collection id, remote id) of the
     * single matching row, which become title and subtitle in BlockDeletionState, or null when no
     * row matches.
     */
    private Pair<String, String> loadBlockInfo(long blockId) {
        try (final CursorRow<FeedBlock> feedEntries = feedStore.allBlocks(blockId)) {
            final FeedBlock feedBlock = feedEntries.getSingleOrNull();
            return feedBlock != null ? new Pair<>(feedBlock.getRemoteCollectionId(), feedBlock.getRemoteId()) : null;
        }
    }

    /**
     * Waits for the owner signal (true), the target signal (false) or a five-second timeout (false).
     *
     * @param request deletion request.
     */
    private rx.Observable<Boolean> deleteBlock(DeleteFeedBlockCommandRequest request) {
        // Target completion maps to false, which sends the chain on to removeBlockFromSync.
        Single<Boolean> deletion = CompletionSignal.of(request.getTarget())
                .doOnCompleted(() -> logCommit(request))
                .toSingleDefault(false);

        // first() keeps whichever Single succeeds first. For example, an owner signal at 1 s gives
        // true and the row is restored, while a target signal at 2 s or silence past 5 s gives
        // false. observeOn moves the rest of the chain onto the injected scheduler, which also
        // drives the timer.
        return Single.merge(
                CompletionSignal.of(request.getOwner()).doOnCompleted(() -> logRollback(request)).toSingleDefault(true),
                deletion,
                Single.just(false).delay(5L, TimeUnit.SECONDS, scheduler)
        ).first().observeOn(scheduler);
    }

    private static void logCommit(DeleteFeedBlockCommandRequest request) {
        if (DebugFlags.DEBUG) {
            AppLog.v("DeleteFeedBlockCommand", "commit signal for " + request.getBlockId());
        }
    }

    private static void logRollback(DeleteFeedBlockCommandRequest request) {
        if (DebugFlags.DEBUG) {
            AppLog.v("DeleteFeedBlockCommand", "rollback signal for " + request.getBlockId());
        }
    }

    /**
     * Immutable carrier for the chain. The first constructor starts from the loaded ids with no
     * document, no row and a false flag. Each other constructor copies every field from a source
     * and replaces only the document, the row or the flag.
     */
    private static class BlockDeletionState {
        final long blockId;
        final String subtitle;
        final String title;
        final FeedBlock2 feedBlock;
        final FeedBlock feedEntry;
        final boolean deleted;

        BlockDeletionState(Pair<String, String> info, long blockId) {
            this.title = info.first;
            this.subtitle = info.second;
            this.blockId = blockId;
            this.feedBlock = null;
            this.feedEntry = null;
            this.deleted = false;
        }

        BlockDeletionState(BlockDeletionState source, boolean deleted) {
            this.blockId = source.blockId;
            this.feedEntry = source.feedEntry;
            this.subtitle = source.subtitle;
            this.title = source.title;
            this.feedBlock = source.feedBlock;
            this.deleted = deleted;
        }

        BlockDeletionState(BlockDeletionState source, FeedBlock entry) {
            this.blockId = source.blockId;
            this.subtitle = source.subtitle;
            this.title = source.title;
            this.feedBlock = source.feedBlock;
            this.deleted = source.deleted;
            this.feedEntry = entry;
        }

        BlockDeletionState(BlockDeletionState source, FeedBlock2 newBlock) {
            this.blockId = source.blockId;
            this.feedEntry = source.feedEntry;
            this.subtitle = source.subtitle;
            this.title = source.title;
            this.deleted = source.deleted;
            this.feedBlock = newBlock;
        }
    }

}
