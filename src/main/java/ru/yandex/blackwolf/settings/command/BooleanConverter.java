/*
 * Turns a boolean into an int, 1 for true and 0 for false, through a private helper.
 */
package ru.yandex.blackwolf.settings.command;

public final class BooleanConverter {

    private static final int booleanToInt(boolean v) {
        return (v) ? 1 : 0;
    }

    public static final int toInt(boolean v) {
        return booleanToInt(v);
    }
}
