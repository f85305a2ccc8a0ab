/*
 * Contract for listing widget element ids, telling informer ids apart, and building elements by
 * id.
 */
package ru.yandex.searchlib.widget.ext;

import java.util.List;

import ru.yandex.searchlib.widget.ext.elements.WidgetElement;

public interface WidgetElementProvider {
    List<String> getElementIds();

    boolean isInformerElement(String id);

    WidgetElement createElement(String id);
}
