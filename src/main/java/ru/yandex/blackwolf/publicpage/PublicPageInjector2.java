/*
 * Keeps one shared provider for PublicPageComponent, created through the private constructor and
 * exposed as instance.
 */
package ru.yandex.blackwolf.publicpage;

import ru.yandex.blackwolf.app.ComponentProvider;

public final class PublicPageInjector2 extends ComponentProvider<PublicPageComponent> {

    public static final PublicPageInjector2 instance = new PublicPageInjector2();

    private PublicPageInjector2() {
        super(PublicPageComponent.class);
    }
}
