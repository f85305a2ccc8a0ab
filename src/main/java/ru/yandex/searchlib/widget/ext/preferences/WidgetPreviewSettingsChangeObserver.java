package ru.yandex.searchlib.widget.ext.preferences;

/**
 * Host of the preview settings; tells registered listeners when the settings are recreated.
 */
public interface WidgetPreviewSettingsChangeObserver {
    void addSettingsListener(WidgetPreviewSettingsChangeListener listener);
    void removeSettingsListener(WidgetPreviewSettingsChangeListener listener);
}
