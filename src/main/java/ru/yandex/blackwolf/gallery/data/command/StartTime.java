/*
 * Keeps a wall-clock time in milliseconds, read once when this class is first initialized.
 */
package ru.yandex.blackwolf.gallery.data.command;

public final class StartTime {
    private static final long startTime = System.currentTimeMillis();

    public static final long getStartTime() {
        return startTime;
    }
}
