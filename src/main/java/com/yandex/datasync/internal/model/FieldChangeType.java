/*
 * Kinds of field change: a set or delete of the whole field, plus an insert, set, move or delete
 * of a single list item, each with its lowercase JSON name.
 */
package com.yandex.datasync.internal.model;

import com.squareup.moshi.Json;

public enum FieldChangeType {

    @Json(name = "set")
    SET,

    @Json(name = "delete")
    DELETE,

    @Json(name = "list_item_insert")
    LIST_ITEM_INSERT,

    @Json(name = "list_item_set")
    LIST_ITEM_SET,

    @Json(name = "list_item_move")
    LIST_ITEM_MOVE,

    @Json(name = "list_item_delete")
    LIST_ITEM_DELETE;
}
