/*
 * Checks how stashes merge and which cells they expose. In a merge, each cell keeps the value with
 * the later timestamp. A removal with a timestamp beats an older value, even when carried through
 * a stash that lacks the cell. Internal cells can be read only through getCell, and unknown cells
 * through neither getter.
 */
package com.yandex.pass.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StashTest {

    /**
     * Arguments alternate name and value; an odd count throws when the last value is read.
     */
    private static Stash stash(String... keyValues) {
        Map<String, String> storage = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            storage.put(keyValues[i], keyValues[i + 1]);
        }
        return new Stash(storage);
    }

    @Test
    public void mergeKeepsTheLaterWrittenValue() {
        // Mine has timestamp 100 against theirs at 50, so mine's 1111 is kept while theirs'
        // mail_pin_code, absent from mine, is added.
        Stash mine = stash("disk_pin_code", "1111", "timestamp_disk_pin_code", "100");
        Stash theirs = stash("disk_pin_code", "2222", "timestamp_disk_pin_code", "50",
                "mail_pin_code", "3333");

        Stash merged = mine.merge(theirs);

        assertEquals("1111", merged.getValue("disk_pin_code"));
        assertEquals("3333", merged.getValue("mail_pin_code"));
        // A value with no timestamp loses to theirs' value at timestamp 50.
        assertEquals("2222", theirs.merge(stash("disk_pin_code", "0000")).getValue("disk_pin_code"));
    }

    @Test
    public void internalAndUnknownCellsStayHiddenFromTheApi() {
        // getValue hides the internal passport_linkage cell, and an unknown name gives null from
        // both getters.
        Stash stash = stash("passport_linkage", "allowed", "something_else", "x");

        assertNull(stash.getValue("passport_linkage"));
        assertEquals("allowed", stash.getCell("passport_linkage"));
        assertNull(stash.getCell("something_else"));
    }

    @Test
    public void removingACellWithTimestampWinsTheNextMerge() throws JSONException {
        // Passing true records a timestamp with the removal, so it is newer than the untimed 1111.
        Stash removed = stash("disk_pin_code", "1111").withCell("disk_pin_code", null, true);
        Stash old = stash("disk_pin_code", "1111");

        assertNull(old.merge(removed).getValue("disk_pin_code"));
        // An empty stash serializes to null, not to an empty object.
        assertNull(Stash.factory.createEmpty().toJson());
        assertEquals("1111", Stash.factory.fromJson(old.toJson()).getValue("disk_pin_code"));
    }

    @Test
    public void removalMarkerIsCarriedThroughAMergeWithoutTheCell() {
        Stash removed = stash("disk_pin_code", "1111").withCell("disk_pin_code", null, true);
        // Merging into an empty stash keeps the removal marker even though no value is left.
        Stash carried = Stash.factory.createEmpty().merge(removed);

        assertNull(stash("disk_pin_code", "1111").merge(carried).getValue("disk_pin_code"));
    }
}
