/*
 * Base for change records parsed with Moshi. The JSON change_type maps to the enum, and apply
 * writes the change into a MomentsStore.
 */
package ru.yandex.blackwolf.photoslice;

import com.squareup.moshi.Json;

abstract public class Change {
    enum ChangeType {
        @Json(name = "delete")
        DELETE,
        @Json(name = "update")
        UPDATE,
        @Json(name = "insert")
        INSERT
    }

    @Json(name = "change_type")
    protected ChangeType type;

    public ChangeType getType() {
        return type;
    }

    public abstract void apply(MomentsStore store);
}
