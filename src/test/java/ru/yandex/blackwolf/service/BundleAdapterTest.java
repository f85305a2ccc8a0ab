/*
 * Checks the JSON round trip of a Bundle: saved values come back with their own Java types, a null
 * string stays as a present key, a nested bundle is rebuilt, and unparsable JSON yields an empty
 * bundle instead of an exception.
 */
package ru.yandex.blackwolf.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BundleAdapterTest {

    private final BundleAdapter adapter = new BundleAdapter();

    @Test
    public void savedRequestArgumentsComeBackWithTheirTypes() {
        Bundle state = new Bundle();
        state.putInt("repeat", 3);
        // 2^40 = 1099511627776 is beyond int range, so the comparison below passes only if the
        // value comes back as a Long.
        state.putLong("time", 1L << 40);
        state.putBoolean("wifi", true);
        state.putString("path", "/disk/a b.jpg");
        state.putString("none", null);
        Bundle nested = new Bundle();
        nested.putInt("inner", 7);
        state.putBundle("saver", nested);

        Bundle restored = adapter.fromJson(adapter.toJson(state));

        // Six keys, counting the one whose value is null.
        assertEquals(6, restored.size());
        // The comparison is between boxed values, so an Integer 3 is needed; a Long or Double 3
        // would not be equal.
        assertEquals(3, restored.get("repeat"));
        assertEquals(1L << 40, restored.get("time"));
        assertEquals(true, restored.get("wifi"));
        assertEquals("/disk/a b.jpg", restored.getString("path"));
        assertTrue(restored.containsKey("none"));
        assertNull(restored.get("none"));
        assertEquals(7, restored.getBundle("saver").get("inner"));
    }

    @Test
    public void malformedJsonGivesAnEmptyBundle() {
        // JSON cut off after a key, with no value and no closing brace.
        Bundle restored = adapter.fromJson("{\"repeat\": ");

        assertTrue(restored.isEmpty());
        assertFalse(restored.containsKey("repeat"));
    }
}
