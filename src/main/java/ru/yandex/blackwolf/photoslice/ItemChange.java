/*
 * Holds one change to an item inside a moment, read from JSON or built from a PhotosliceItem, and
 * applies it to the MomentsStore. DELETE removes the item by cluster and item id. INSERT and
 * UPDATE both insert a mapping from item id to the slash-form path, and are skipped when no path
 * can be derived. The getters for optional data return null when the change carries no data.
 */
package ru.yandex.blackwolf.photoslice;

import com.squareup.moshi.Json;

import ru.yandex.blackwolf.remote.PhotosliceApi;
import ru.yandex.blackwolf.remote.RemoteApiCompatibility;

public class ItemChange extends Change {
    @Json(name = "cluster_id") private String clusterId;
    @Json(name = "item_id") private String itemId;
    @Json(name = "data") private ItemData data;

    /**
     * Cache for the converted path, filled on the first getPath call.
     */
    private String path;

    /**
     * Copies the fields as given without checks. Any of the data values may be null.
     */
    static ItemChange create(String id,
                             String remoteId,
                             String remotePath,
                             Double beauty,
                             Integer width,
                             Integer height,
                             ChangeType type)
    {
        final ItemChange itemChange = new ItemChange();
        itemChange.type = type;
        itemChange.clusterId = id;
        itemChange.itemId = remoteId;
        itemChange.data = new ItemData();
        itemChange.data.path = remotePath;
        itemChange.data.beauty = beauty;
        itemChange.data.width = width;
        itemChange.data.height = height;
        return itemChange;
    }

    public static ItemChange fromItem(String id, PhotosliceApi.PhotosliceItem item) {
        return create(id,
                item.getItemId(),
                item.getPath(),
                item.getBeauty(),
                item.getWidth(),
                item.getHeight(),
                ChangeType.INSERT);
    }

    @Override
    public void apply(MomentsStore target) {
        switch (type) {
            case DELETE:
                target.deleteItems(clusterId, itemId);
                break;
            case INSERT:
            // UPDATE uses the same insertItem call as INSERT.
            case UPDATE:
                final String path = getPath();
                // With no data or path, nothing is written. The mapping builder would reject a
                // null path.
                if (path != null) {
                    final AlbumCaption itemMapping = AlbumCaption.Builder.create()
                            .setSyncId(itemId)
                            .setPath(path)
                            .build();
                    target.insertItem(clusterId, itemMapping);
                }
                break;
            default:
                break;
        }
    }

    public String getPath() {
        // A null result is not cached, so this check runs again on the next call when data or its
        // path is missing.
        if (path == null) {
            path = (data == null) ? null : RemoteApiCompatibility.toSlashPath(data.path);
        }
        return path;
    }

    public String getClusterId() {
        return clusterId;
    }

    public String getItemId() {
        return itemId;
    }

    public Double getBeauty() {
        return data != null ? data.beauty : null;
    }

    public Integer getWidth() {
        return data != null ? data.width : null;
    }

    public Integer getHeight() {
        return data != null ? data.height : null;
    }

    private static class ItemData {
        @Json(name = "path") String path;
        @Json(name = "beauty") Double beauty;
        @Json(name = "width") Integer width;
        @Json(name = "height") Integer height;
    }
}
