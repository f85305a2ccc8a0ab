/*
 * Supplies the informer-lines preview settings and announces when they changed.
 */
package ru.yandex.searchlib.widget.ext.preferences.informerlines;

interface InformerLinesPreviewSettingsProvider {

    InformerLinesPreviewSettings getSettings();

    void notifySettingsChanged();
}
