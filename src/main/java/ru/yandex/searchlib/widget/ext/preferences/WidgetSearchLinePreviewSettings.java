/*
 * Fixed preview settings: the search line is always enabled, transparency is 0, there are no lines
 * and no trend, and no changed preferences are ever reported. Raw types are used, so items are
 * untyped.
 */
package ru.yandex.searchlib.widget.ext.preferences;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class WidgetSearchLinePreviewSettings extends WidgetPreviewSettings {

    protected WidgetSearchLinePreviewSettings(List list, int value) {
        super(list, value);
    }

    @Override
    public final boolean isSearchLineEnabled(Context context) {
        return true;
    }

    @Override
    public final boolean isSearchLineEnabledDefault(Context context) {
        return true;
    }

    @Override
    public final int getTransparency(Context context) {
        return 0;
    }

    @Override
    public final List<String> getLines(Context context, int line) {
        return Collections.emptyList();
    }

    @Override
    public final boolean isTrendEnabled(Context context) {
        return false;
    }

    /**
     * With no initial items, hasChanges is true only when the count changed or the given list is
     * not empty. isSameItem is never reached then.
     */
    @Override
    protected final List<Void> getInitialItems() {
        return Collections.emptyList();
    }

    @Override
    protected final boolean isSameItem(Object item1, Object item2) {
        return false;
    }

    @Override
    public final ChangedPrefs getChangedPrefs() {
        // Reports no changed keys and carries no bundle, whatever hasChanges would say.
        return new ChangedPrefs(new ArrayList<String>(), null);
    }
}
