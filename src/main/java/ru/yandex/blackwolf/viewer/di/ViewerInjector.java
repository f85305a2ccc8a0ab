/*
 * Single shared provider of the viewer component, built on ComponentProvider with the component's
 * class.
 */
package ru.yandex.blackwolf.viewer.di;

import ru.yandex.blackwolf.app.ComponentProvider;

public final class ViewerInjector extends ComponentProvider<ViewerComponent> {
    public static final ViewerInjector instance = new ViewerInjector();

    private ViewerInjector() {
        super(ViewerComponent.class);
    }
}
