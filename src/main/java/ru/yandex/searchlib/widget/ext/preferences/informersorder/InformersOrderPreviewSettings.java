/*
 * Preview settings for editing one widget line. The base class holds the element list and active
 * count, and this class adds a snapshot of the starting elements, the edited line index and
 * display flags read when the activity built it. getLines returns the active element names for the
 * edited line only, and an empty list for every other line. getChangedPrefs reports the "ELEMENTS"
 * key, with the line index in a bundle, when the base reports changes.
 */
package ru.yandex.searchlib.widget.ext.preferences.informersorder;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.yandex.searchlib.widget.ext.elements.WidgetElement;
import ru.yandex.searchlib.widget.ext.preferences.WidgetPreviewSettings;

class InformersOrderPreviewSettings extends WidgetPreviewSettings {
    /**
     * One shared list holding the single key "ELEMENTS"; the same instance is returned in every
     * changed-prefs result.
     */
    private static final ArrayList<String> defaultElements = new ArrayList<>(1);
    static {
        defaultElements.add("ELEMENTS");
    }

    private final List<WidgetElement> initialElements;
    private final int elementsLineIndex;
    private final int transparency;
    private final boolean trend;
    private final boolean searchLine;
    private final boolean defaultSearchLine;

    protected InformersOrderPreviewSettings(List<WidgetElement> elements, int elementsLineIndex,
                                            int linesNumber, int transparency,
                                            boolean trend, boolean searchLine,
                                            boolean defaultSearchLine) {
        super(elements, linesNumber);
        // A separate copy, so moving or removing entries in the working list leaves the initial
        // snapshot used by getInitialItems unchanged.
        this.initialElements = new ArrayList<>(elements);
        this.elementsLineIndex = elementsLineIndex;
        this.transparency = transparency;
        this.trend = trend;
        this.searchLine = searchLine;
        this.defaultSearchLine = defaultSearchLine;
    }

    @Override
    public final List<String> getLines(Context context, int lineNumber) {
        if (lineNumber == elementsLineIndex) {
            return getElementNames(context);
        } else {
            return Collections.emptyList();
        }
    }

    @Override
    public final boolean isTrendEnabled(Context context) {
        return trend;
    }

    @Override
    public final boolean isSameItem(Object t1, Object t2) {
        // Items match by name. Two nulls are equal and a single null is not; non-null arguments
        // must be WidgetElement.
        return t1 == null ? t2 == null : t2 != null && ((WidgetElement) t1).getName()
                .equals(((WidgetElement) t2).getName());
    }

    @Override
    public final ChangedPrefs getChangedPrefs() {
        if (hasChanges()) {
            Bundle bundle = new Bundle(1);
            bundle.putInt("elementsLineNumber", elementsLineIndex);
            return new ChangedPrefs(defaultElements, bundle);
        }
        // When nothing changed, the result has an empty key list and a null bundle.
        return new ChangedPrefs(new ArrayList<String>(0), null);
    }

    @Override
    public final boolean isSearchLineEnabled(Context context) {
        return searchLine;
    }

    @Override
    public final boolean isSearchLineEnabledDefault(Context context) {
        return defaultSearchLine;
    }

    @Override
    public final int getTransparency(Context context) {
        return transparency;
    }

    @Override
    public final List<WidgetElement> getInitialItems() {
        return initialElements;
    }

    public final List<String> getElementNames(Context context) {
        // Only the first getCount() items count; items beyond the limit are left out of the saved
        // names.
        final int count = getCount();
        List<String> groups = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            // getCount must not exceed items.size(), or get throws IndexOutOfBoundsException.
            groups.add(((WidgetElement) items.get(i)).getName());
        }
        return groups;
    }
}
