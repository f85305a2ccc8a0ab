/*
 * Tests FieldValueMap and DataField: applying a batch of remote field changes to a record's
 * values, reading a typed field back, and rejecting a value of the wrong type. Values are built
 * with FieldValue.Factory, and the results are compared through FieldValue equality.
 */
package ru.yandex.blackwolf.datasync.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class FieldValueMapTest {

    /**
     * Wraps strings into a list value; the same helper builds both the input and the expected
     * result.
     */
    private static FieldValue list(String... items) {
        FieldValue[] values = new FieldValue[items.length];
        for (int i = 0; i < items.length; i++) {
            values[i] = FieldValue.Factory.stringValue(items[i]);
        }
        return FieldValue.Factory.listValue(Arrays.asList(values));
    }

    /**
     * index and dest are null for changes that do not point at a list position.
     */
    private static FieldChange change(FieldChange.Type type, String field, FieldValue value, Integer index, Integer dest) {
        return new FieldChange(type, field, value, index, dest);
    }

    @Test
    public void remoteDeltaChangesApplyToRecordFields() {
        Map<String, FieldValue> fields = new HashMap<>();
        fields.put("title", FieldValue.Factory.stringValue("old"));
        fields.put("tags", list("a", "b", "c"));
        fields.put("gone", FieldValue.Factory.integerValue(1));

        // Changes apply in order, and each list index refers to the list as the previous change
        // left it. For example, [a,b,c] with x inserted at 1 becomes [a,x,b,c]; setting 0 to A
        // gives [A,x,b,c]; moving 3 to 0 gives [c,A,x,b]; deleting 3 gives [c,A,x].
        FieldValueMap map = new FieldValueMap(fields).withChanges(Arrays.asList(
                change(FieldChange.Type.SET, "title", FieldValue.Factory.stringValue("new"), null, null),
                change(FieldChange.Type.DELETE, "gone", null, null, null),
                change(FieldChange.Type.LIST_ITEM_INSERT, "tags", FieldValue.Factory.stringValue("x"), 1, null),
                change(FieldChange.Type.LIST_ITEM_SET, "tags", FieldValue.Factory.stringValue("A"), 0, null),
                change(FieldChange.Type.LIST_ITEM_MOVE, "tags", null, 3, 0),
                change(FieldChange.Type.LIST_ITEM_DELETE, "tags", null, 3, null)));

        assertEquals("new", map.getFields().get("title").getString());
        // A DELETE removes the key entirely rather than storing an empty value.
        assertFalse(map.getFields().containsKey("gone"));
        assertEquals(list("c", "A", "x"), map.getFields().get("tags"));
    }

    @Test
    public void typedFieldReadsBackWhatItWrote() {
        DataField<Long> size = DataField.Companion.integerField("size");
        Map<String, FieldValue> fields = new HashMap<>();
        // toPair gives the field name and its encoded value, which go into the map the way a
        // record would hold them.
        kotlin.Pair<String, FieldValue> pair = size.toPair(42L);
        fields.put(pair.getFirst(), pair.getSecond());

        assertEquals(Long.valueOf(42), size.read(new FieldValueMap(fields)));
    }

    /**
     * A string under an integer field's name makes read throw NoSuchElementException instead of
     * converting "42".
     */
    @Test(expected = java.util.NoSuchElementException.class)
    public void fieldOfAnotherTypeIsRejected() {
        Map<String, FieldValue> fields = new HashMap<>();
        fields.put("size", FieldValue.Factory.stringValue("42"));

        DataField.Companion.integerField("size").read(new FieldValueMap(fields));
    }
}
