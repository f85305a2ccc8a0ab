package ru.yandex.blackwolf.util;

/**
 * The int binding CoreModule.getIntValue passes through; nothing in the source tells of a change
 * to the value, so it is handed on as it is.
 */
public final class IntConverter {
    private IntConverter() {
    }

    public static int convert(int value) {
        return value;
    }
}
