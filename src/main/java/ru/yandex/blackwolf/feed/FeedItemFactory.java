/*
 * Converts content blocks between JSON, stored feed records and BlockDescriptor values.
 * parseContentBlock builds a descriptor from a JSON object. toJson writes a subset of the
 * descriptor's fields back out, with the type fixed to content_block. toItem delegates to
 * fromCursor to read a stored record.
 */
package ru.yandex.blackwolf.feed;


import static ru.yandex.blackwolf.util.Preconditions2.checkNotNull;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedItemFactory implements JsonConverter<BlockDescriptor> {

    /**
     * area is optional and becomes null when the key is absent. Every other key is read with
     * getString, getLong or getInt, which throw JSONException when the key is missing.
     */
    public static BlockDescriptor parseContentBlock(int index, JSONObject json) throws JSONException {
        String area = json.has("area") ? json.getString("area") : null;
        // id, order, revision, blockId and status are fixed to empty or zero, and dataSource takes
        // the index argument.
        return ContentBlock.builder()
                .setArea(area)
                .setType(checkNotNull(json.getString("type")))
                .setRemoteId("")
                .setOrder(0)
                .setRevision(0L)
                .setBlockId(0L)
                .setFolderId(checkNotNull(json.getString("folder_id")))
                .setMediaType(checkNotNull(json.getString("media_type")))
                .setDate(json.getLong("mtime"))
                .setDateFrom(json.getLong("mfrom"))
                .setDateTill(json.getLong("mtill"))
                .setFilesCount(json.getInt("files_count"))
                .setModifierUid(json.getString("modifier_uid"))
                .setStatus(0)
                .setDataSource(index)
                .build();
    }

    @Override
    public JSONObject toJson(BlockDescriptor input) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", input.getRemoteId());
        map.put("type", "content_block");
        map.put("folder_id", input.getFolderId());
        map.put("area", input.getArea());
        map.put("media_type", input.getMediaType());
        map.put("files_count", input.getFilesCount());
        map.put("modifier_uid", input.getModifierUid());
        map.put("mfrom", input.getDateFrom());
        map.put("mtill", input.getDateTill());
        return new JSONObject(map);
    }

    @Override
    public FeedBlock toItem(FeedRecord cursor) {
        return fromCursor(cursor);
    }

    /**
     * Unlike parseContentBlock, id, order, revision and collection id come from the record, while dataSource
     * and blockId stay 0.
     */
    public BlockDescriptor fromCursor(FeedRecord cursor) {
        // A stored count of 0 is replaced by 1, so the descriptor never reports zero files:
        // files_count 0 becomes 1, while 7 stays 7.
        int filesCount = cursor.getInt("files_count");
        if (filesCount == 0) {
            filesCount = 1;
        }
        // Type, record id, folder and media type pass through checkNotNull. The revision comes
        // from the record's version and the collection id from its row id.
        return ContentBlock.builder()
                .setArea(cursor.getString("area"))
                .setType(checkNotNull(cursor.getString("type")))
                .setRemoteId(checkNotNull(cursor.getRecordId()))
                .setOrder(cursor.getInt("order"))
                .setRevision(cursor.getVersion())
                .setFolderId(checkNotNull(cursor.getString("folder_id")))
                .setMediaType(checkNotNull(cursor.getString("media_type")))
                .setDate(cursor.getTimestamp("mtime"))
                .setDateFrom(cursor.getTimestamp("mfrom"))
                .setDateTill(cursor.getTimestamp("mtill"))
                .setFilesCount(filesCount)
                .setModifierUid(cursor.getString("modifier_uid"))
                .setStatus(0)
                .setDataSource(0)
                .setRemoteCollectionId(cursor.getId())
                .setBlockId(0L)
                .build();
    }
}
