/*
 * One shared provider of PhotosliceComponent through INSTANCE; the private constructor allows no
 * other instances.
 */
package ru.yandex.blackwolf.photoslice;

import ru.yandex.blackwolf.app.ComponentProvider;

public final class PhotosliceInjectorType extends ComponentProvider<PhotosliceComponent> {
    public static final PhotosliceInjectorType INSTANCE = new PhotosliceInjectorType();

    private PhotosliceInjectorType() {
        super(PhotosliceComponent.class);
    }
}
