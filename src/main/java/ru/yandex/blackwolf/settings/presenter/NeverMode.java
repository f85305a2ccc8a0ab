/*
 * Singleton PresenterBase whose getMode() returns 0. Only the static initializer can construct it.
 */
package ru.yandex.blackwolf.settings.presenter;

public final class NeverMode extends PresenterBase {
    public static final NeverMode INSTANCE;

    private NeverMode() {
        super(0);
    }

    static {
        NeverMode neverMode = new NeverMode();
        INSTANCE = neverMode;
    }
}
