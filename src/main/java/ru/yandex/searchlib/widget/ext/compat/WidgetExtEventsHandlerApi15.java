package ru.yandex.searchlib.widget.ext.compat;

/**
 * Events handler before API 21: the base handling, without the battery alarms of the API 21
 * flavour.
 */
public class WidgetExtEventsHandlerApi15 extends WidgetExtEventsHandler {
}
