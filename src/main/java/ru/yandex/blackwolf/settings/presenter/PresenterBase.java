/*
 * Holds an int mode fixed at construction and exposes it read-only to its subclasses.
 */
package ru.yandex.blackwolf.settings.presenter;

public abstract class PresenterBase {
    private final int mode;

    public PresenterBase(int mode) {
        this.mode = mode;
    }

    public final int getMode() {
        return this.mode;
    }
}
