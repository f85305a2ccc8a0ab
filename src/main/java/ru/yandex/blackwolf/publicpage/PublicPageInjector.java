/*
 * Hands a PublicNativeApiImpl factory to the activity by writing its field directly.
 */
package ru.yandex.blackwolf.publicpage;

public final class PublicPageInjector {
    public static void bindPresenter(PublicPageActivity view, PublicNativeApiImplFactory factory) {
        view.nativeApiFactory = factory;
    }
}
