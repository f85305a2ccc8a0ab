/*
 * Singleton key that ties ComponentProvider to the DiskAdRenderer type; the private constructor
 * keeps instance the only one.
 */
package ru.yandex.blackwolf.ads;

import ru.yandex.blackwolf.app.ComponentProvider;

public final class DiskAdRendererKey extends ComponentProvider<DiskAdRenderer> {

    public static final DiskAdRendererKey instance = new DiskAdRendererKey();

    private DiskAdRendererKey() {
        super(DiskAdRenderer.class);
    }
}
