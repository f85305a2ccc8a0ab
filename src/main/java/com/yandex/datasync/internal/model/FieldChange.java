/*
 * Holds one change to a record field and is mapped to JSON by Moshi. It carries the field id, the
 * change type, an optional value and the list positions used by item-level changes. It is filled
 * either through its setters or, in part, from a database cursor.
 */
package com.yandex.datasync.internal.model;

import com.squareup.moshi.Json;
import com.yandex.datasync.internal.database.sql.a.FieldChangeCursor;

public class FieldChange {

    @Json(name = "field_id")
    private String fieldId;

    @Json(name = "change_type")
    private FieldChangeType changeType;

    @Json(name = "value")
    private FieldValue value;

    /**
     * Index of the affected list item; stays 0 if never set.
     */
    @Json(name = "list_item")
    private int listItem;

    /**
     * Target index of a list item move; stays 0 if never set.
     */
    @Json(name = "list_item_dest")
    private int listItemDest;

    public FieldChange() {
    }

    public FieldChange(FieldChangeCursor fieldChangeCursor) {
        // Only the field id and the change type come from the cursor; the value stays null and
        // both list positions stay 0.
        this.fieldId = fieldChangeCursor.getFieldId();
        this.changeType = fieldChangeCursor.getChangeType();
    }

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public FieldChangeType getChangeType() {
        return changeType;
    }

    public void setChangeType(FieldChangeType changeType) {
        this.changeType = changeType;
    }

    public FieldValue getValue() {
        return value;
    }

    public void setValue(FieldValue value) {
        this.value = value;
    }

    public void setListItem(int listItem) {
        this.listItem = listItem;
    }

    public void setListItemDest(int listItemDest) {
        this.listItemDest = listItemDest;
    }

    public int getListItem() {
        return listItem;
    }

    public int getListItemDest() {
        return listItemDest;
    }

    @Override
    public String toString() {
        return "ChangeDto{" +
                "fieldId='" + fieldId + '\'' +
                ", changeType=" + changeType +
                ", value=" + value +
                ", listItem=" + listItem +
                ", listItemDest=" + listItemDest +
                '}';
    }
}
