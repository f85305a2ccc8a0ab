/*
 * A single shared ComponentProvider for CleanupDialogComponent; the private constructor leaves
 * INSTANCE as the only instance.
 */
package ru.yandex.blackwolf.cleanup;

import ru.yandex.blackwolf.app.ComponentProvider;

public final class CleanupModelHolder extends ComponentProvider<CleanupDialogComponent> {

    public static final CleanupModelHolder INSTANCE = new CleanupModelHolder();

    private CleanupModelHolder() {
        super(CleanupDialogComponent.class);
    }
}
