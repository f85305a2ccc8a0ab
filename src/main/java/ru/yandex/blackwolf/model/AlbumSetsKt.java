/*
 * Holds the six built-in slice album ids and derives three fixed album groups from them once, at
 * class load. The static block filters the shared id set three times by marker interface
 * (beauty-based, sortable, manual) and wraps each result in an AlbumSet. The getters only return
 * these prebuilt objects. An id is checked against each interface separately, so one id can belong
 * to several groups or to none.
 */
package ru.yandex.blackwolf.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.collections.SetsKt;

public final class AlbumSetsKt {

    /**
     * Kotlin setOf keeps insertion order, so each derived group lists its ids in this order. The
     * field must stay above the static block, because static initializers run top to bottom and
     * the block reads this set.
     */
    private static final Set<SliceAlbumId> sliceAlbumIds = SetsKt.setOf(new SliceAlbumId[]{
            (SliceAlbumId) PhotosliceAlbumId.INSTANCE,
            (SliceAlbumId) CameraAlbumId.INSTANCE,
            (SliceAlbumId) ScreenshotsAlbumId.INSTANCE,
            (SliceAlbumId) VideosAlbumId.INSTANCE,
            (SliceAlbumId) BeautifulAlbumId.INSTANCE,
            (SliceAlbumId) UnbeautifulAlbumId.INSTANCE
    });

    private static final AlbumSet beautyAlbums;

    private static final AlbumSet sortableAlbums;

    private static final AlbumSet manualAlbums;

    static {
        // Each of the three passes keeps ids that implement one marker interface. A group with no
        // matching id gets an empty list rather than null.
        List<SliceAlbumId> beautyIds = new ArrayList<>();
        for (SliceAlbumId albumId : sliceAlbumIds) {
            if (albumId instanceof BeautyBasedAlbumId) {
                beautyIds.add(albumId);
            }
        }
        beautyAlbums = new AlbumSet(beautyIds);

        List<SliceAlbumId> sortableIds = new ArrayList<>();
        for (SliceAlbumId albumId : sliceAlbumIds) {
            if (albumId instanceof SortableAlbumId) {
                sortableIds.add(albumId);
            }
        }
        sortableAlbums = new AlbumSet(sortableIds);

        List<SliceAlbumId> manualIds = new ArrayList<>();
        for (SliceAlbumId albumId : sliceAlbumIds) {
            if (albumId instanceof ManualAlbumId) {
                manualIds.add(albumId);
            }
        }
        manualAlbums = new AlbumSet(manualIds);
    }

    /**
     * Returns the shared set itself, not a copy.
     */
    public static final Set<SliceAlbumId> getSliceAlbumIds() {
        return sliceAlbumIds;
    }

    public static final AlbumSet getBeautyAlbums() {
        return beautyAlbums;
    }

    public static final AlbumSet getSortableAlbums() {
        return sortableAlbums;
    }

    public static final AlbumSet getManualAlbums() {
        return manualAlbums;
    }
}
