/*
 * Fixed default widget configuration. It holds the element groups as given and a flattened element
 * list computed once at construction. Rows hold 2 elements unless a count is passed explicitly,
 * and apply does nothing.
 */
package ru.yandex.searchlib.widget.ext;

import java.util.List;

import ru.yandex.searchlib.util.CollectionUtils;

public class WidgetExtDefaultConfig implements WidgetDefaultConfig {
    private final int elementsPerRow;
    private final List<List<String>> elementGroups;
    private final List<String> elements;

    public WidgetExtDefaultConfig(int elementsPerRow, List<List<String>> elementGroups) {
        this.elementsPerRow = elementsPerRow;
        this.elementGroups = elementGroups;
        this.elements = CollectionUtils.flatten(elementGroups);
    }

    public WidgetExtDefaultConfig(List<List<String>> elementGroups) {
        this(2, elementGroups);
    }

    @Override
    public void apply() {
    }

    @Override
    public List<List<String>> getElementGroups() {
        return elementGroups;
    }

    @Override
    public List<String> getElements() {
        return elements;
    }

    @Override
    public int getElementsPerRow() {
        return elementsPerRow;
    }
}
