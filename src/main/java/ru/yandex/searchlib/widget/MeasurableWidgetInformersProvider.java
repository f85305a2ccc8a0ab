package ru.yandex.searchlib.widget;

import ru.yandex.searchlib.informers.InformerData;
import ru.yandex.searchlib.widget.ext.elements.WidgetElement;

/**
 * A widget informers provider whose elements are laid out for the widget's measured size.
 */
public interface MeasurableWidgetInformersProvider extends WidgetInformersProvider {
    WidgetElement createMeasuredElement(String informerId, InformerData data, int width, int height);
}
