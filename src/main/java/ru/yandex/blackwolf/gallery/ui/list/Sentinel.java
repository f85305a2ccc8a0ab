/*
 * Holds a single plain Object made at class load, meaningful only through identity comparison.
 */
package ru.yandex.blackwolf.gallery.ui.list;

public final class Sentinel {
    private static final Object SENTINEL = new Object();

    public static final Object getSENTINEL() {
        return SENTINEL;
    }
}
