/*
 * Pairs an optional integer value with display text. A null text is stored as an empty string, so
 * getText never returns null. empty() gives a null value with "" as text.
 */
package ru.yandex.searchlib.informers.main;

public class Temperature {
    private final Integer value;
    private final String text;

    public Temperature(Integer value, String text) {
        this.value = value;
        this.text = text != null ? text : "";
    }

    public static Temperature empty() {
        return new Temperature(null, null);
    }

    public Integer getValue() {
        return value;
    }

    public String getText() {
        return text;
    }
}
