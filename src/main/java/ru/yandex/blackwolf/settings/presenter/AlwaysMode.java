/*
 * Singleton PresenterBase whose getMode() returns 2. The private constructor leaves the static
 * initializer as the only creator.
 */
package ru.yandex.blackwolf.settings.presenter;

public final class AlwaysMode extends PresenterBase {
    public static final AlwaysMode INSTANCE;

    private AlwaysMode() {
        super(2);
    }

    static {
        AlwaysMode alwaysMode = new AlwaysMode();
        INSTANCE = alwaysMode;
    }
}
