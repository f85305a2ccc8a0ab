package ru.yandex.searchlib.widget.ext.preferences;

/**
 * Told when the preview settings of the configuration screen were recreated.
 */
public interface WidgetPreviewSettingsChangeListener {
    void onPreviewSettingsChanged();
}
