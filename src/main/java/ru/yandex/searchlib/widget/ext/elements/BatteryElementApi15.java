package ru.yandex.searchlib.widget.ext.elements;

/**
 * Battery element before API 21: the base icons, with the charging set while plugged in.
 */
public class BatteryElementApi15 extends BatteryElement {
}
