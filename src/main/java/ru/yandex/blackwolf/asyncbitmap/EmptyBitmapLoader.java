/*
 * Holds one shared instance, built by passing 0 to the PxSize constructor.
 */
package ru.yandex.blackwolf.asyncbitmap;

public final class EmptyBitmapLoader extends PxSize {

    public static final EmptyBitmapLoader INSTANCE = new EmptyBitmapLoader();

    private EmptyBitmapLoader() {
        super(0);
    }

}
