/*
 * Turns a cursor of feed blocks and a cursor of their file rows into one flat list of FeedItem
 * rows. build stores the inputs in fields and walks the block positions. For each block,
 * processCurrentItem reads how many file rows belong to it, adds a TitleItem and the block's own
 * item, and then either expands those rows into MediaItem2 entries or collapses them into a
 * PagingItem. A shared consumedCount moves forward through the file rows as blocks are handled.
 * All private methods share this mutable state, so they are only valid inside the synchronized
 * build, which ends the list with a ToggleItem and also collects every block path and its
 * ancestors in seenKeys.
 */
package ru.yandex.blackwolf.feed;

import android.content.res.Resources;
import android.database.Cursor;

import com.google.common.base.Objects;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.Credentials2;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.DiskItemFactory;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.feed.FeedData.DateItem;
import ru.yandex.blackwolf.feed.FeedData.DividerItem;
import ru.yandex.blackwolf.feed.FeedData.FeedItem;
import ru.yandex.blackwolf.feed.FeedData.MediaItem2;
import ru.yandex.blackwolf.feed.FeedData.PagingItem;
import ru.yandex.blackwolf.feed.FeedData.SelectionItem;
import ru.yandex.blackwolf.feed.FeedData.TitleItem;
import ru.yandex.blackwolf.feed.FeedData.ToggleItem;
import ru.yandex.blackwolf.provider.DateWindow;
import ru.yandex.blackwolf.util.CursorRow;
import ru.yandex.blackwolf.util.DateUtils2;
import ru.yandex.blackwolf.util.MediaTypes;
import ru.yandex.blackwolf.util.PathUtils;
import ru.yandex.blackwolf.util.Preconditions2;
import ru.yandex.blackwolf.util.StringUtils2;
import ru.yandex.blackwolf.util.TimestampParser;

/**
 * Создается экземпляр этого класса, вызывается build() и возвращается список.
 */
@Deprecated
public class LegacyFeedBuilder {

    private final Resources resources;
    private final DateWindow dateProvider;
    private final FeedBlockDao feedStore;
    private final Credentials2 feedSettings;

    /**
     * Output list for the build in progress; it is set to null once build hands the list to the
     * caller.
     */
    private List<FeedItem> builtItems;
    private CursorRow<BlockItem> items;
    private CursorRow<? extends FeedBlock> itemSource;
    /**
     * Column 0 of the row at each block position holds how many file rows in items belong to that
     * block.
     */
    private Cursor cursor;
    private int itemCount;
    /**
     * Counts the blocks processed in this build. The local variable of the same name in build
     * holds the source row count instead, which is why build writes this.blockCount.
     */
    private int blockCount;
    /**
     * Index of the next unread row in items. Every branch of processCurrentItem advances it by
     * runLength, which keeps each block aligned with its own files.
     */
    private int consumedCount;
    private int runLength;
    private int position;
    /**
     * Holds the current model's getId() value, which becomes the first argument of every header
     * item.
     */
    private long currentTimestamp;
    private FeedData.BlockItem currentItem;
    private FeedBlock currentModel;
    /**
     * Paths from every processed block plus their ancestors; build starts a new set each time, and
     * the set remains readable through getSeenKeys afterwards.
     */
    private Set<String> seenKeys;

    @Inject
    LegacyFeedBuilder(final Resources resources, final DateWindow dateProvider,
            final FeedBlockDao feedStore, final Credentials2 feedSettings) {
        this.resources = resources;
        this.dateProvider = dateProvider;
        this.feedStore = feedStore;
        this.feedSettings = feedSettings;
    }

    /**
     * isYesterday only checks a lower bound, so today is tested first to keep a timestamp from
     * today from being labelled yesterday. A result of 0 means the timestamp gets no label.
     */
    private int labelResFor(final long timestamp) {
        if (isToday(timestamp)) {
            return R.string.disk_timeline_today;
        } else if (isYesterday(timestamp)) {
            return R.string.disk_timeline_yesterday;
        } else {
            return 0;
        }
    }

    /**
     * Builds the text placed before the time: empty for today, the yesterday string plus ", " for
     * yesterday, and a formatted date plus ", " for anything older.
     */
    private String formatTimeLabel(final int labelRes, final long timestamp) {
        if (labelRes == R.string.disk_timeline_today) {
            return "";
        }
        final StringBuilder builder = new StringBuilder();
        final String title = labelRes != 0 ? resources.getString(labelRes)
                : DateUtils2.formatDateRange(timestamp, 0L);
        return builder.append(title).append(", ").toString();
    }

    /**
     * Runs after a block's first start files have been expanded into media rows. If the block
     * reports more files than start, the leftover is shown in one of two ways: a DividerItem is
     * appended when the last item's view type is 1, or a MediaItem2 in last place gets the
     * leftover count through setPosition. For example, 12 files with a run of 9 leaves 3.
     * Placeholders skip this step.
     */
    private void addTrailingBlock(final int start) {
        if (isPlaceholder(currentModel)) {
            return;
        }
        if (currentModel instanceof BlockBase) {
            final BlockBase model = Preconditions2.checkNotNull((BlockBase) currentModel);
            final int count = model.getFilesCount();
            if (count > start) {
                // builtItems is never empty here, because processCurrentItem has already added the
                // title and the block item.
                final FeedItem last = builtItems.get(builtItems.size() - 1);
                final int viewType = last.viewType();
                final FeedItem divider = new DividerItem(currentItem);
                if (viewType == 1) {
                    builtItems.add(divider);
                } else if (last instanceof MediaItem2) {
                    ((MediaItem2) last).setPosition(count - start);
                }
            }
        }
    }

    /**
     * Adds one MediaItem2 per file row starting at consumedCount, each pointing at its own row
     * index in items. Placeholder blocks still consume their rows but add no items. When the rows
     * run out, it throws, and clears the store's tables first if DebugFlags.enabled is set. For
     * example, with itemCount 5, consumedCount 3 and count 4, the third pass finds consumedCount
     * equal to 5 and throws.
     */
    private void addBlockItems(final int count, final FeedBlock block, final boolean photo, final String path) {
        final String blockId = block.getRemoteId();
        for (int i = 0; i < count; i++) {
            if (consumedCount == itemCount) {
                if (DebugFlags.enabled) {
                    feedStore.clearTables();
                }
                throw new IllegalStateException("Not enough blockItems: " + consumedCount);
            }

            final boolean selected = false;
            final boolean delayed = false;
            if (!isPlaceholder(block)) {
                builtItems.add(new MediaItem2(items, currentItem, photo, consumedCount, blockId, selected, delayed));
            }

            consumedCount++;
        }
    }

    /**
     * Returns {subType, count}. For a BlockDescriptor, subType is 0 for an image or video media
     * type and 1 otherwise, and count is its file count. Any other model gives {-1, 0}.
     */
    private int[] getBlockInfo(final FeedBlock model) {
        final int[] result = new int[2];
        if (model instanceof BlockDescriptor) {
            final BlockDescriptor blockDescriptor = (BlockDescriptor) model;
            final String modelPath = blockDescriptor.getMediaType();
            // 0 для фото и видео, 1 для остальных файлов
            final int subType = MediaTypes.isImageOrVideo(modelPath) ? 0 : 1;
            final int size = blockDescriptor.getFilesCount();
            result[0] = subType;
            result[1] = size;
        } else {
            result[0] = -1;
        }
        return result;
    }

    /**
     * True for a photo selection block whose title is still null. build skips such a block without
     * moving consumedCount, which also keeps the checkNotNull on the title in buildFeedItem from
     * failing.
     */
    private boolean isPendingDownload() {
        final FeedBlock model = Preconditions2.checkNotNull(itemSource.getRowAt(position));
        return (model instanceof PhotoSelectionBlock) && ((PhotoSelectionBlock) model).getTitle() == null;
    }

    private boolean isToday(final long timestamp) {
        return timestamp > dateProvider.todayStartMillis();
    }

    private boolean isYesterday(final long timestamp) {
        return timestamp > dateProvider.yesterdayStartMillis();
    }

    /**
     * Every PhotoSelectionBlock counts as a placeholder, so it never gets a PagingItem or trailing
     * items and its file rows never become MediaItem2 entries.
     */
    private boolean isPlaceholder(final FeedBlock model) {
        return model instanceof PhotoSelectionBlock;
    }

    /**
     * =====================================================================================================================================================
     *                                                       START BUILD PROCESS
     * =====================================================================================================================================================
     */
    private void processCurrentItem() {
        // When the cursor cannot move to this position, runLength keeps the previous block's
        // value. buildFeedItem has to run before addHeader, because the TitleItem wraps
        // currentItem.
        if (cursor.moveToPosition(position)) {
            runLength = cursor.getInt(0);
        }
        currentModel = Preconditions2.checkNotNull(itemSource.getRowAt(position));
        boolean photo = false;
        String path = "unknown";
        // Only PathHolder models carry a media type; any other model keeps "unknown" and is
        // treated as not a photo.
        if (currentModel instanceof PathHolder) {
            path = Preconditions2.checkNotNull((PathHolder) currentModel).getMediaType();
            photo = MediaTypes.isImageOrVideo(path);
        }
        buildFeedItem();
        addHeader();
        builtItems.add(currentItem);

        // The status decides the layout. A status of -10 gives a collapsed PagingItem and 0 gives
        // a plain PagingItem. Rows are expanded when the status is at least 30 for image or video,
        // or at least 20 for other files, and the run is not empty; anything else falls back to a
        // PagingItem. For example, with 6 rows and status 25, a photo block gets a PagingItem
        // while a document block gets 6 MediaItem2 rows.
        final int modelKind = currentModel.getStatus();
        if (!isPlaceholder(currentModel) && modelKind == -10) {
            addHiddenBlock();
            return;
        }
        if (!isPlaceholder(currentModel) && modelKind == 0) {
            addBlock();
            return;
        }
        // Because && binds tighter than ||, this reads as: photo and at least 30, or not photo and
        // at least 20, or placeholder, all gated by runLength > 0.
        if ((photo && modelKind >= 30 || !photo && modelKind >= 20 || isPlaceholder(currentModel)) && runLength > 0) {
            addBlockItems(runLength, currentModel, photo, path);
            addTrailingBlock(runLength);
        } else if (!isPlaceholder(currentModel)) {
            addBlock();
        }
    }

    /**
     * Emits a collapsed PagingItem and skips past the block's rows without showing them.
     */
    private void addHiddenBlock() {
        PagingItem block = createBlock();
        block.setExpanded(false);
        builtItems.add(block);
        consumedCount += runLength;
    }

    /**
     * Same as addHiddenBlock but keeps the PagingItem's default expansion.
     */
    private void addBlock() {
        PagingItem block = createBlock();
        builtItems.add(block);
        consumedCount += runLength;
    }

    /**
     * Wraps currentItem with the subtype and count from getBlockInfo and never makes it
     * selectable.
     */
    private PagingItem createBlock() {
        final int[] info = getBlockInfo(currentModel);
        final int subType = info[0];
        final int count = info[1];
        final boolean selectable = false;
        return new PagingItem(currentItem, subType, count, selectable);
    }

    /**
     * Refreshes the date windows so the today and yesterday labels use current boundaries. build
     * always calls this on a freshly created, empty list, so the first branch runs and zeroes the
     * walk state.
     */
    private void reset() {
        dateProvider.updateWindows();
        if (builtItems.isEmpty()) {
            consumedCount = 0;
            blockCount = 0;
            currentModel = null;
            currentTimestamp = -1L;
            currentItem = null;
            position = 0;
            runLength = 0;
        } else {
            builtItems.remove(builtItems.size() - 1);
        }
    }

    /**
     * Builds currentItem for currentModel. It adds the model's path and its ancestors to seenKeys
     * and hides the modifier's name and avatar when the modifier is the signed-in account. It
     * creates a SelectionItem for a photo selection, a DateItem for a descriptor that passes
     * isPhotoUnlim, and a plain BlockItem for anything else.
     */
    private void buildFeedItem() {
        final FeedBlock model = Preconditions2.checkNotNull(currentModel);
        final long timestamp = model.getDate();
        final String time = DateUtils2.formatTime(timestamp);
        final String curiousServices = model.getPath().orNull();

        if (curiousServices != null) {
            PathUtils.addAncestors(curiousServices, seenKeys);
        }

        currentTimestamp = currentModel.getId();

        Long avatarId = TimestampParser.parse(model.getModifierUid());
        String name = model.getModifierLogin();
        // A match on either the login, ignoring case, or the uid counts as the user's own change.
        final boolean myOwn =
                StringUtils2.equalsIgnoreCase(name, feedSettings.getAccountName()) || Objects.equal(avatarId, feedSettings.getUid());
        if (myOwn) {
            avatarId = null;
            name = null;
        }

        // A null avatar id, including in the own-account case, leaves the avatar URL null.
        final String url = avatarId == null ? null : String.format("https://avatars.example/get/%s/islands-middle?", avatarId);

        // This runs before addBlockItems, so consumedCount still points at the block's first row.
        // The cover defaults to that row, or -1 when the run is empty. When a best resource id is
        // set, its escaped path is looked up among rows consumedCount up to consumedCount +
        // runLength, and the first match wins. For example, with consumedCount 10, runLength 4 and
        // a match at row 12, the cover is 12; with no match it stays 10.
        if (currentModel instanceof PhotoSelectionBlock) {
            PhotoSelectionBlock photoModel = (PhotoSelectionBlock) currentModel;
            //найти id ресурса, выбрать превьюшку

            int bestResourcePosition = runLength > 0 ? this.consumedCount : -1;

            String bestResourceId = runLength > 0 ? photoModel.getBestResourceId() : null;
            if (runLength > 0 && bestResourceId != null) {
                final String bestResourcePath = DiskItemFactory.escapeColons(bestResourceId);
                int resultingPosition = -1;
                for (int i = consumedCount; i < consumedCount + runLength; i++) {
                    BlockItem newItem = items.getRowAt(i);
                    if (newItem.getDiskItem() != null && newItem.getDiskItem().getPath().equals(bestResourcePath)) {
                        resultingPosition = i;
                        break;
                    }
                }
                if (resultingPosition != -1) {
                    bestResourcePosition = resultingPosition;
                }
            }

            currentItem = new SelectionItem(currentTimestamp, time, photoModel.getMediaType(), curiousServices, photoModel.getFilesCount(), name, url,
                    Preconditions2.checkNotNull(photoModel.getTitle()), photoModel.getSubtype(), photoModel.getCoverTitle(),
                    photoModel.getCoverSubtitle(), items, bestResourcePosition);
        } else {
            // Every model that is not a PhotoSelectionBlock has to be a BlockDescriptor for this
            // cast to succeed.
            BlockDescriptor descriptor = (BlockDescriptor) currentModel;
            if (BlockDescriptor.PhotoUnlimChecker.isPhotoUnlim(descriptor)) {
                final long mediaItemTimestamp;
                // The bounds check guards getRowAt. The DateItem uses the lastModified time of the
                // block's first row when that row exists and has a disk item, and the descriptor's
                // own date otherwise.
                if (consumedCount <= itemCount - 1) {
                    final BlockItem mediaItem = items.getRowAt(consumedCount);
                    final DiskFileItem fileItem = mediaItem.getDiskItem();
                    if (fileItem != null) {
                        mediaItemTimestamp = fileItem.getLastModified();
                    } else {
                        mediaItemTimestamp = descriptor.getDate();
                    }
                } else {
                    mediaItemTimestamp = descriptor.getDate();
                }
                FeedData.BlockItem newItem = new DateItem(currentTimestamp, time, descriptor.getMediaType(), curiousServices, descriptor.getFilesCount(), name, url,
                        mediaItemTimestamp);
                currentItem = newItem;
            } else {
                currentItem = new FeedData.BlockItem(currentTimestamp, time, descriptor.getMediaType(), curiousServices, descriptor.getFilesCount(), name, url);
            }
        }
    }

    /**
     * The header text is the label prefix followed by the time, so today shows just the time and
     * yesterday shows the yesterday string, a comma and the time.
     */
    private void addHeader() {
        final long timestamp = currentModel.getDate();
        final int labelRes = labelResFor(timestamp);
        final String time =
                formatTimeLabel(labelRes, timestamp) + DateUtils2.formatTime(timestamp);
        final FeedItem newItem = new TitleItem(currentItem, time);
        builtItems.add(newItem);
    }
    /**
     * =====================================================================================================================================================
     *                                                       END BUILD PROCESS
     * =====================================================================================================================================================
     */

    synchronized List<FeedItem> build(final CursorRow<BlockItem> items, final CursorRow<? extends FeedBlock> source, final Cursor cursor) {
        // The inputs are kept in fields for the private steps. The list capacity covers one slot
        // per file, two per block and 5 extra; for example, 20 files and 5 blocks give 35.
        this.items = items;
        itemSource = source;
        this.cursor = cursor;

        itemCount = items.getCount();
        final int blockCount = source.getCount();
        // все элементы, по два на каждый блок и небольшой запас
        final int listCapacity = itemCount + blockCount * 2 + 5;
        builtItems = new ArrayList<>(listCapacity);
        seenKeys = new HashSet<>();

        // With no file rows nothing is built, and an empty list without a ToggleItem is returned
        // even when blocks exist.
        if (itemCount > 0) {
            reset();
            try {
                while (position < blockCount) {
                    if (!isPendingDownload()) {
                        processCurrentItem();
                        this.blockCount++;
                    }
                    position++;
                }
            } catch (Exception e) {
                if (DebugFlags.enabled) {
                    AppLog.logException("FeedBuilder", e);
                } else {
                    throw e;
                }
            }

            // Drops the cursor references after the walk so the builder does not hold them between
            // builds.
            this.items = null;
            itemSource = null;
            this.cursor = null;
            runLength = 0;

            builtItems.add(new ToggleItem());
        }

        // Nulling the field hands the list over to the caller, and the next build starts a new
        // one.
        final List<FeedItem> result = builtItems;
        builtItems = null;
        return result;
    }

    /**
     * Returns the set filled by the latest build, or null before the first build.
     */
    Set<String> getSeenKeys() {
        return seenKeys;
    }
}
