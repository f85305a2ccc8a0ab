/*
 * Holds one typed field value, where the datatype decides which single slot carries it: binary,
 * string, double, datetime, integer, boolean, the NaN flag, the infinity/null flag or a nested
 * list. The full constructor parses a stored text value into that slot, and getValueAsString turns
 * the slot back into text. The fields without a @Json name carry list-diff bookkeeping: the old
 * and new list positions and the item change type that ChangeListDiffer reads.
 */
package com.yandex.datasync.internal.model;

import com.squareup.moshi.Json;
import com.yandex.datasync.Datatype;
import com.yandex.datasync.internal.database.sql.a.FieldValueCursor;

import java.util.ArrayList;
import java.util.List;

public class FieldValue {

    @Json(name = "binary")
    private String binaryValue;

    @Json(name = "string")
    private String stringValue;

    @Json(name = "double")
    private double doubleValue;

    @Json(name = "list")
    private List<FieldValue> listValues;

    @Json(name = "datetime")
    private String datetimeValue;

    @Json(name = "integer")
    private long integerValue;

    @Json(name = "boolean")
    private boolean booleanValue;

    @Json(name = "nan")
    private boolean notANumber;

    /**
     * One flag shared by the NINF, INF and NULL types; isInfiniteOrNull and isNull both return it.
     */
    @Json(name = "ninf")
    private boolean infiniteOrNull;

    @Json(name = "type")
    private Datatype datatype;

    /**
     * Set from the row id passed to the full constructor.
     */
    private long timestamp;
    /**
     * Positions in the list after and before the change; ChangeListDiffer uses them as array
     * indices.
     */
    private int newIndex;
    private int oldIndex;

    private FieldChangeType changeType;

    public FieldValue() {
    }

    public FieldValue(FieldValueCursor fieldValueCursor) {
        this(
                fieldValueCursor.getValueType(),
                fieldValueCursor.getValue(),
                fieldValueCursor.getRowId(),
                fieldValueCursor.getListPosition(),
                fieldValueCursor.getListPositionOriginal(),
                fieldValueCursor.getChangeType(),
                null
        );
    }

    public FieldValue(Datatype datatype, String value, long rowId, int listPosition,
            int listPositionOriginal, FieldChangeType changeType, List<FieldValue> values) {
        this.datatype = datatype;
        this.timestamp = rowId;
        this.newIndex = listPosition;
        this.oldIndex = listPositionOriginal;
        this.changeType = changeType;
        this.listValues = values;
        // A null datatype is treated as NULL with the flag set, but only the parameter is
        // replaced; the datatype field stays null until getValueAsString fills it in.
        if (datatype == null) {
            datatype = Datatype.NULL;
            infiniteOrNull = true;
        }
        switch (datatype) {
            case BINARY:
                binaryValue = value;
                break;
            case STRING:
                stringValue = value;
                break;
            case DOUBLE:
                // Throws NumberFormatException on text that cannot be parsed and
                // NullPointerException on null; "1.5" gives 1.5.
                doubleValue = Double.parseDouble(value);
                break;
            case DATETIME:
                datetimeValue = value;
                break;
            case INTEGER:
                // Throws NumberFormatException on non-integer text or on a value outside long
                // range.
                integerValue = Long.parseLong(value);
                break;
            case BOOLEAN:
                // parseBoolean gives true only for "true" in any letter case; anything else, null
                // included, gives false.
                booleanValue = Boolean.parseBoolean(value);
                break;
            case NAN:
                notANumber = Boolean.parseBoolean(value);
                break;
            case NINF:
                infiniteOrNull = Boolean.parseBoolean(value);
                break;
            case INF:
                infiniteOrNull = Boolean.parseBoolean(value);
                break;
            case NULL:
                // Keeps the flag true when the datatype was null, so a null type always ends up
                // flagged.
                infiniteOrNull = infiniteOrNull || Boolean.parseBoolean(value);
                break;
        }
    }

    public Datatype getDatatype() {
        return datatype;
    }

    public void setDatatype(Datatype datatype) {
        this.datatype = datatype;
    }

    public void setListValues(List<FieldValue> values) {
        // Clears every scalar slot first so that only the list remains; the datatype is left
        // unchanged.
        reset();
        listValues = values;
    }

    private void reset() {
        binaryValue = null;
        stringValue = null;
        doubleValue = 0;
        listValues = new ArrayList<>();
        datetimeValue = null;
        integerValue = 0;
        booleanValue = false;
        notANumber = false;
        infiniteOrNull = false;
    }

    public String getBinaryValue() {
        return binaryValue;
    }

    public String getStringValue() {
        return stringValue;
    }

    public double getDoubleValue() {
        return doubleValue;
    }

    public List<FieldValue> getListValues() {
        // Creates an empty list on first use, so this never returns null; the stored list itself
        // is returned, so changes to it change this value.
        if (listValues == null) {
            listValues = new ArrayList<>();
        }
        return listValues;
    }

    public String getDatetimeValue() {
        return datetimeValue;
    }

    public long getIntegerValue() {
        return integerValue;
    }

    public boolean getBooleanValue() {
        return booleanValue;
    }

    public boolean isNotANumber() {
        return notANumber;
    }

    public boolean isInfiniteOrNull() {
        return infiniteOrNull;
    }

    public boolean isNull() {
        return infiniteOrNull;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getOldIndex() {
        return oldIndex;
    }

    public int getNewIndex() {
        return newIndex;
    }

    public String getValueAsString() {
        // Handles a null datatype the same way as the constructor, but here it also writes the
        // field.
        if (datatype == null) {
            datatype = Datatype.NULL;
            infiniteOrNull = true;
        }
        switch (datatype) {
            case BINARY:
                return binaryValue;
            case STRING:
                return stringValue;
            case DOUBLE:
                // Uses Java's default double formatting, so a double of 2 gives "2.0".
                return String.valueOf(doubleValue);
            case DATETIME:
                return datetimeValue;
            case INTEGER:
                return String.valueOf(integerValue);
            case BOOLEAN:
                return String.valueOf(booleanValue);
            case NAN:
                return String.valueOf(notANumber);
            case NINF:
                return String.valueOf(infiniteOrNull);
            case INF:
                return String.valueOf(infiniteOrNull);
            case NULL:
                return String.valueOf(infiniteOrNull);
        }
        // Reached only for a datatype that has no case above.
        return null;
    }

    public FieldChangeType getChangeType() {
        return changeType;
    }

    @Override
    public String toString() {
        return "ValueDto{" +
                "type=" + datatype +
                ", stringValue='" + stringValue + '\'' +
                ", listValues=" + listValues +
                '}';
    }
}
