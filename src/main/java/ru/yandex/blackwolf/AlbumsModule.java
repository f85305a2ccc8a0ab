/*
 * Single shared ComponentProvider for CustomActivityVisitor; the private constructor leaves
 * INSTANCE as the only instance.
 */
package ru.yandex.blackwolf;

import ru.yandex.blackwolf.app.ComponentProvider;

public final class AlbumsModule extends ComponentProvider<CustomActivityVisitor> {
    public static final AlbumsModule INSTANCE = new AlbumsModule();

    private AlbumsModule() {
        super(CustomActivityVisitor.class);
    }
}
