/*
 * Maps a feed block type to JSON and, through RecordMapper, maps a FeedRecord back to a block.
 */
package ru.yandex.blackwolf.feed;

import org.json.JSONObject;

public interface JsonConverter<T extends FeedBlock> extends RecordMapper {

    DefaultHolder DEFAULT = DefaultHolder.INSTANCE;

    JSONObject toJson(T block);

    final class DefaultHolder {
        static final DefaultHolder INSTANCE = new DefaultHolder();

        private DefaultHolder() {
        }
    }
}
