/*
 * Base for preview settings that hold an editable item list and a selected count, compared against
 * initial values to detect edits. Subclasses supply the initial items, the item equality and the
 * changed preferences to report.
 */
package ru.yandex.searchlib.widget.ext.preferences;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.searchlib.widget.ext.WidgetSettings;

public abstract class WidgetPreviewSettings<T> implements WidgetSettings {

    protected final List<T> items;

    /**
     * Baseline for hasChanges; selectedCount starts at the same value.
     */
    private final int originalValue;

    /**
     * Public and mutable; getCount clamps it to the list size.
     */
    public int selectedCount;

    protected WidgetPreviewSettings(final List<T> items, final int value) {
        originalValue = value;
        this.items = items;
        selectedCount = value;
    }

    public final List<T> getItems() {
        return items;
    }

    public final int getCount() {
        // A count of 5 with 3 items gives 3.
        return Math.min(selectedCount, items.size());
    }

    abstract protected List<T> getInitialItems();

    protected final boolean hasChanges() {
        final List<T> initialItems = getInitialItems();
        // Checking sizes first lets the loop index both lists with the same bound.
        if (selectedCount != originalValue
                || initialItems.size() != items.size()) {
            return true;
        }
        final int size = initialItems.size();
        for (int i = 0; i < size; i++) {
            if (!isSameItem(initialItems.get(i), items.get(i))) {
                return true;
            }
        }
        return false;
    }

    abstract protected boolean isSameItem(final T item1, final T item2);

    /**
     * Pairs the changed keys with a bundle of values; the bundle is only package-visible.
     */
    public static class ChangedPrefs {
        final Bundle prefsBundle;

        public final ArrayList<String> changedKeys;

        public ChangedPrefs(final ArrayList<String> changedKeys, final Bundle prefsBundle) {
            this.changedKeys = changedKeys;
            this.prefsBundle = prefsBundle;
        }
    }

    public abstract ChangedPrefs getChangedPrefs();
}
