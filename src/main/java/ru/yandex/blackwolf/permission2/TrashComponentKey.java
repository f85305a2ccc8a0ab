/*
 * Singleton key that hands TrashComponent.class to ComponentProvider, so lookups for this
 * component go through one shared instance.
 */
package ru.yandex.blackwolf.permission2;

import ru.yandex.blackwolf.app.ComponentProvider;

public final class TrashComponentKey extends ComponentProvider<TrashComponent> {
    public static final TrashComponentKey INSTANCE = new TrashComponentKey();

    private TrashComponentKey() {
        super(TrashComponent.class);
    }
}
