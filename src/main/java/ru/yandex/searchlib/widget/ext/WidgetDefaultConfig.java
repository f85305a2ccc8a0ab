/*
 * Contract for default widget layout: element groups, flat list, per-row count.
 */
package ru.yandex.searchlib.widget.ext;

import java.util.List;

public interface WidgetDefaultConfig {
    List<List<String>> getElementGroups();

    List<String> getElements();

    int getElementsPerRow();

    void apply();
}
