/*
 * Mutable working state: a map from InnerAlbumId to MediaStateCache, a list of MediaItemModel
 * pairs and a list of MediaItemModel to remove. The getters hand out the live collections for
 * callers to fill.
 */
package ru.yandex.blackwolf.gallery.data.sync;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kotlin.Pair;

import ru.yandex.blackwolf.gallery.data.database.MediaItemModel;
import ru.yandex.blackwolf.model.InnerAlbumId;

final class SyncPlan {

    public SyncPlan() {
    }

    public final Map<InnerAlbumId, MediaStateCache> getAlbumsById() {
        return this.albumsById;
    }

    public final ArrayList<Pair<MediaItemModel, MediaItemModel>> getAlbumPairs() {
        return this.albumPairs;
    }

    public final ArrayList<MediaItemModel> getAlbumsToRemove() {
        return this.albumsToRemove;
    }

    /**
     * A HashMap keeps one entry per id in no set order; a repeated put replaces the earlier cache.
     */
    private final Map<InnerAlbumId, MediaStateCache> albumsById = (Map)(new HashMap());

    private final ArrayList<Pair<MediaItemModel, MediaItemModel>> albumPairs = new ArrayList<>();

    private final ArrayList<MediaItemModel> albumsToRemove = new ArrayList<>();
}
