/*
 * Holds one feed block's rows as a cursor plus an optional trailing footer row, and exposes
 * counts, view types, stable ids and block metadata for a list adapter. The whole block has one
 * view type, while the footer position (equal to the row count) reports type 4 and a placeholder
 * id. Row ids, with the footer placeholder appended, form the list that DiffableData diffs, and
 * the diff callback never matches the placeholder. The instance owns its cursor until copyWith
 * hands it to a new instance; close releases it only while it is still owned.
 */
package ru.yandex.blackwolf.feed;

import android.database.Cursor;

import androidx.recyclerview.widget.DiffUtil;

import java.io.Closeable;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.loaders.FetchResult;
import ru.yandex.blackwolf.util.CollectionUtils2;
import ru.yandex.blackwolf.util.CursorRow;
import ru.yandex.blackwolf.util.DiffableData;
import ru.yandex.blackwolf.util.ListDiffCallback;
import ru.yandex.blackwolf.util.MediaTypes;
import ru.yandex.blackwolf.util.Preconditions2;
import ru.yandex.blackwolf.utils.StableIdAllocator;

import rx.Observable;

public class ContentBlockData extends DiffableData implements Closeable {
    /**
     * One shared placeholder id for the footer and for closed cursors. The diff callback compares
     * against this exact instance.
     */
    private static final SpecialViewBlockItemId NO_ID = new SpecialViewBlockItemId(-1L);

    private final FetchResult result;
    /**
     * Not final because copyWith transfers the cursor to the copy and clears it here. Other
     * methods read it through checkNotNull, while close tests for null itself.
     */
    private CursorRow<BlockItem> cursor;
    private final boolean hasFooter;
    private final int offset;
    private final BlockBase block;
    private final StableIdAllocator<BlockItemId> stableIdProvider;

    private final int viewType;

    /**
     * Holds the paths of disk items returned by getItem, which hasBeenShown queries. Each instance
     * starts with an empty set, copies included.
     */
    private final Set<String> seenIds;

    private boolean complete;


    private ContentBlockData(
            FetchResult result,
            CursorRow<BlockItem> cursor,
            boolean hasFooter,
            int offset,
            boolean complete,
            BlockBase block,
            List<BlockItemId> data,
            StableIdAllocator<BlockItemId> fragmentModule
    ) {
        this.result = result;
        this.cursor = cursor;
        this.hasFooter = hasFooter;
        this.complete = complete;
        this.offset = offset;
        this.block = block;
        this.stableIdProvider = fragmentModule;

        // the view type of the whole block is taken from its first item
        String type;
        // An empty or closed cursor cannot be read, so the label "unknown" is classified instead.
        if (!cursor.isEmpty() && !cursor.isClosed()) {
            type = cursor.getRowAt(0).getDiskItem().getMediaType();
        } else {
            type = "unknown";
        }

        final int vt;
        // Image maps to 2, video to 3 and everything else to 1; the footer's 4 is decided per
        // position. For example, a block whose first row is a video has type 3 even if later rows
        // are images.
        if (MediaTypes.isImage(type)) {
            vt = 2;
        } else if (MediaTypes.isVideo(type)) {
            vt = 3;
        } else {
            vt = 1;
        }
        viewType = vt;

        seenIds = new HashSet<>();

        // The public constructor passes null here, while copyWith passes the existing id list so
        // the copy starts from the same ids.
        setData(data);
    }

    public ContentBlockData(
            FetchResult result,
            CursorRow<BlockItem> cursor,
            boolean hasFooter,
            int offset,
            boolean complete,
            BlockBase block,
            StableIdAllocator<BlockItemId> fragmentModule
    ) {
        this(result, cursor, hasFooter, offset, complete, block,
                null, fragmentModule);
    }

    private static String uploadType(String folder) {
        return CameraFolders.isCameraFolder(folder) ? "autoupload" : "upload";
    }

    /**
     * The footer sits right after the last row. With 5 rows and a footer, position 5 is the footer
     * and getCount is 6.
     */
    private boolean isFooterPosition(int position) {
        return hasFooter && position == Preconditions2.checkNotNull(cursor).getCount();
    }

    public int getItemViewType(int position) {
        if (isFooterPosition(position)) {
            return 4;
        }

        return viewType;
    }

    @Override
    protected DiffUtil.Callback calculateDiff(Object oldData, Object newData) {
        return createDiffCallback((List<BlockItemId>) oldData, (List<BlockItemId>) newData);
    }

    protected DiffUtil.Callback createDiffCallback(
            List<BlockItemId> oldData,
            List<BlockItemId> newData
    ) {
        return new ContentBlockDiffCallback(oldData, newData);
    }

    /**
     * Cursor ownership moves to the copy. After this call, methods here that read the cursor fail
     * the null check and close does nothing, so only the copy can release the cursor. The
     * stable-id allocator is copied rather than shared, and the result is set to OK.
     */
    public ContentBlockData copyWith(boolean hasFooter, boolean complete) {
        ContentBlockData copy = new ContentBlockData(FetchResult.OK,
                Preconditions2.checkNotNull(cursor),
                hasFooter,
                offset,
                complete,
                block,
                (List<BlockItemId>) data,
                stableIdProvider.copy()
        );
        // The only place that cursor property nulled
        cursor = null;
        return copy;
    }

    public boolean hasFooterRow() {
        return hasFooter;
    }

    public boolean hasBeenShown(String id) {
        return seenIds.contains(id);
    }

    /**
     * Binding a row records its disk path as shown. Footer positions return null without recording
     * anything.
     */
    public BlockItem getItem(int position) {
        if (isFooterPosition(position)) {
            return null;
        }

        BlockItem item = Preconditions2.checkNotNull(cursor).getRowAt(position);

        String key = item.getDiskItem().getPath();
        seenIds.add(key);

        return item;
    }

    /**
     * Returns the complete flag given at construction or through copyWith.
     */
    public boolean isFailed() {
        return complete;
    }

    /**
     * A footer position and a closed cursor both map to NO_ID. allocateId receives the id together
     * with the position.
     */
    public long getItemId(int position) {
        boolean footer = isFooterPosition(position);
        CursorRow<BlockItem> rows = Preconditions2.checkNotNull(cursor);
        BlockItemId id;
        if (!footer && !rows.isClosed()) {
            id = rows.getRowAt(position).getItemId();
        } else {
            id = NO_ID;
        }
        AppLog.verbose("ContentBlockData", "position = " + position + ", id = " + id);
        return stableIdProvider.allocateId(id, position);
    }

    public FetchResult getResult() {
        return result;
    }

    /**
     * Closes only while the cursor is still owned. After copyWith the field is null, and the
     * copy's close releases the cursor instead.
     */
    @Override
    public void close() {
        if (DebugFlags.DEBUG) {
            AppLog.verbose("ContentBlockData", "close: "  + (this.cursor != null));
        }
        Cursor cursor = this.cursor;
        if (cursor != null) {
            cursor.close();
        }
    }

    public int getCount() {
        return Preconditions2.checkNotNull(cursor).getCount() + (hasFooter ? 1 : 0);
    }

    public int getOffset() {
        return offset;
    }

    /**
     * Row count without the footer, unlike getCount.
     */
    public int getDataCount() {
        return Preconditions2.checkNotNull(cursor).getCount();
    }

    public long getBlockId() {
        return block.getId();
    }

    /**
     * Yields the ids of all rows followed by NO_ID when a footer is present, so list positions
     * line up with getCount.
     */
    protected List<BlockItemId> loadItems() {
        return (List) Observable.from(Preconditions2.checkNotNull(cursor))
                .map(BlockItem::getItemId)
                .concatWith(hasFooter ? Observable.just(NO_ID) : Observable.empty())
                .toList()
                .toBlocking()
                .single();
    }

    public long getSessionId() {
        return block != null ? block.getRevision() : 0L;
    }

    public boolean isPhotoUnlim() {
        return block instanceof BlockDescriptor
                && BlockDescriptor.PhotoUnlimChecker.isPhotoUnlim((BlockDescriptor) block);
    }

    public boolean isSelection() {
        return block instanceof PhotoSelectionBlock;
    }

    public String getSubtitle() {
        return isSelection() ? ((PhotoSelectionBlock) block).getButtonText() : null;
    }

    public String getTitle() {
        return isSelection() ? ((PhotoSelectionBlock) block).getCoverTitle() : null;
    }

    public String getDescription() {
        return isSelection() ? ((PhotoSelectionBlock) block).getCoverSubtitle() : null;
    }

    public String getMediaType() {
        return block != null ? block.getMediaType() : null;
    }

    public String getRemoteId() {
        return block != null ? block.getRemoteId() : null;
    }

    /**
     * True only for a selection block that has a photoslice date.
     */
    public boolean hasSelectionMedia() {
        return isSelection() && ((PhotoSelectionBlock) block).getPhotosliceDate() != null;
    }

    /**
     * Null for a null block or for a block that is neither a BlockDescriptor nor a
     * PhotoSelectionBlock.
     */
    public BlockAnalyticsData createAnalyticsData() {
        if (block == null) {
            return null;
        }

        // The action is "autoupload" when the block path is a camera folder and "upload"
        // otherwise. A missing path reaches uploadType as null.
        Map map = CollectionUtils2.mapOf(
                "media_type", block.getMediaType(),
                "action", uploadType(block.getPath().orNull())
        );
        if (block instanceof BlockDescriptor) {
            return new BlockAnalyticsData("content", map);
        } else if (block instanceof PhotoSelectionBlock) {
            // Selections add their subtype to the map before it is wrapped.
            map.put("subtype", ((PhotoSelectionBlock) block).getSubtype());
            return new BlockAnalyticsData("selection", map);
        }
        return null;
    }

    @Override
    protected Object createDefault() {
        // The default data is the id list, built from the cursor as it stands at the time of the
        // call.
        return loadItems();
    }

    /**
     * Diffs id lists with the base list comparison, except for the placeholder on the new side.
     * NO_ID is compared by reference, so only that shared instance counts as the footer.
     */
    private class ContentBlockDiffCallback extends ListDiffCallback<BlockItemId> {

        ContentBlockDiffCallback(List<BlockItemId> oldList, List<BlockItemId> newList) {
            super(oldList, newList);
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // the footer placeholder never matches an old item
            if (newList.get(newItemPosition) == NO_ID) {
                return false;
            }
            return super.areItemsTheSame(oldItemPosition, newItemPosition);
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // Same rule as areItemsTheSame, so a footer row is always rebound.
            if (newList.get(newItemPosition) == NO_ID) {
                return false;
            }
            return super.areContentsTheSame(oldItemPosition, newItemPosition);
        }
    }
}
