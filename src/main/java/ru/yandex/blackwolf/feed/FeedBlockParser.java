/*
 * Turns feed records into blocks and blocks back into JSON, picking a mapper by block type from
 * one static table of two entries. parseBlock builds a block with the mapper for the record's
 * type, then drops photo selection blocks not enabled for android. toJson works only for types
 * whose mapper also implements JsonConverter.
 */
package ru.yandex.blackwolf.feed;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONObject;

import ru.yandex.blackwolf.Credentials2;

/**
 * Parser for different types of feed blocks
 */
public final class FeedBlockParser {

    /**
     * Static, so every parser instance shares this table; it is sized from the supported type set.
     */
    private static final Map<String, RecordMapper> blockBuilders = new HashMap<>(FeedBlock.BlockTypes.supportedTypes.size());
    static {
        blockBuilders.put("content_block", new FeedItemFactory());
        blockBuilders.put("photo_selection_block", new PhotoSelectionBlockMapper());
    }

    private final Credentials2 blockSource;

    @Inject
    public FeedBlockParser(Credentials2 blockSource) {
        this.blockSource = blockSource;
    }

    public static JSONObject toJson(FeedBlock block) {
        RecordMapper mapper = blockBuilders.get(block.getType());
        // An unknown type, or a mapper without JsonConverter, ends in
        // UnsupportedOperationException.
        if (mapper instanceof JsonConverter) {
            return ((JsonConverter) mapper).toJson(block);
        }
        throw new UnsupportedOperationException(
                "Do not now how to publish block " + block.getType());
    }

    /**
     * Checks the "enabled_platforms" field of photo selection blocks.
     *
     * @return true, если этот блок должен быть доступен на этой платформе.
     */
    private boolean isAllowedOnPlatform(FeedBlock block, FeedRecord record) {
        if (block instanceof PhotoSelectionBlock) {
            // Wrapping in commas matches whole entries only: ios,android becomes ,ios,android, and
            // matches, while android_tv does not.
            String platforms = "," + record.getString("enabled_platforms") + ",";
            if (!platforms.contains(",android,")) {
                return false;
            }
        }
        return true;
    }

    private FeedBlock createBlock(FeedRecord record) {
        final String string = record.getString("type");
        final RecordMapper feedItemCreator = blockBuilders.get(string);
        // A record of unknown type yields null.
        return feedItemCreator != null ? feedItemCreator.toItem(record) : null;
    }

    public FeedBlock parseBlock(FeedRecord record) {
        final FeedBlock feedBlock = createBlock(record);

        if (feedBlock != null) {
            return isAllowedOnPlatform(feedBlock, record) ? feedBlock : null;
        }

        return null;
    }
}
