/*
 * Single shared provider for the files component, keyed by its class; the private constructor
 * prevents other instances.
 */
package ru.yandex.blackwolf.files;

import ru.yandex.blackwolf.app.ComponentProvider;

public final class FilesComponentHolder extends ComponentProvider<FilesComponent> {

    public static final FilesComponentHolder instance = new FilesComponentHolder();

    private FilesComponentHolder() {
        super(FilesComponent.class);
    }

}
