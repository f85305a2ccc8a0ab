/*
 * Single shared ComponentProvider for ViewerComponent, keyed by the interface class; the private
 * constructor keeps INSTANCE the only instance.
 */
package ru.yandex.blackwolf.ui.viewer;

import ru.yandex.blackwolf.app.ComponentProvider;

public final class ViewerComponentHolder extends ComponentProvider<ViewerComponent> {
    public static final ViewerComponentHolder INSTANCE = new ViewerComponentHolder();

    private ViewerComponentHolder() {
        super(ViewerComponent.class);
    }
}
