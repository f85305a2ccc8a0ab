/*
 * Static setters that place a presenter provider and an adapter factory into an
 * AutouploadDirsFragment's non-private fields, one field per method.
 */
package ru.yandex.blackwolf.settings.ui;

import javax.inject.Provider;

import ru.yandex.blackwolf.settings.presenter.AutouploadDirsPresenter;

public final class AutouploadDirsFragmentMembers{
    public static void injectPresenter(AutouploadDirsFragment presenterInjected, Provider<AutouploadDirsPresenter> presenterProvider) {
        // Stores the provider itself, so the fragment can resolve a presenter later rather than at
        // injection time.
        presenterInjected.presenterProvider = presenterProvider;
    }

    public static void injectFactory(AutouploadDirsFragment factoryInjected, AutouploadDirsViewFactory factory) {
        factoryInjected.autouploadDirsAdapterFactory = factory;
    }
}
