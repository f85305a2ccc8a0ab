/*
 * Lets the preferences screen ask the widget preview to refresh; PreferencesItemsListController
 * calls updatePreview when a drag starts.
 */
package ru.yandex.searchlib.widget.ext.preferences;

public interface WidgetPreviewChangeListener {
    void updatePreview();
    void reloadPreview();
}
