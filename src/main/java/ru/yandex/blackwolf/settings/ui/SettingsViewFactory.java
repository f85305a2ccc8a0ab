/*
 * Supplies a SettingsView for injection by resolving a SettingsRouterImpl and converting it
 * through the fragment module's asPresenter. A null result is rejected.
 */
package ru.yandex.blackwolf.settings.ui;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ru.yandex.blackwolf.settings.presenter.SettingsRouterImpl;
import ru.yandex.blackwolf.settings.presenter.SettingsView;

public final class SettingsViewFactory implements Factory {
    private final AutouploadSettingsFragment.PresenterRouterModule moduleInstance;
    private final Provider<SettingsRouterImpl> presenterProvider;

    public SettingsViewFactory(AutouploadSettingsFragment.PresenterRouterModule moduleInstance, Provider<SettingsRouterImpl> presenterProvider) {
        this.moduleInstance = moduleInstance;
        this.presenterProvider = presenterProvider;
    }

    /**
     * Resolves the router from its provider once, then delegates to the overload below.
     */
    public static SettingsView providePresenter(AutouploadSettingsFragment.PresenterRouterModule module, Provider<SettingsRouterImpl> presenterImpl) {
        return providePresenter(module, presenterImpl.get());
    }

    public static SettingsView providePresenter(AutouploadSettingsFragment.PresenterRouterModule module, SettingsRouterImpl presenterImpl) {
        // If asPresenter returns null, checkNotNull throws a NullPointerException with this
        // message instead of passing null to dependents.
        return Preconditions.checkNotNull(module.asPresenter(presenterImpl), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static SettingsViewFactory create(AutouploadSettingsFragment.PresenterRouterModule module, Provider<SettingsRouterImpl> presenterProvider) {
        return new SettingsViewFactory(module, presenterProvider);
    }

    /**
     * Each call resolves the router anew and asks the module again. Any reuse of instances depends
     * on the provider and module.
     */
    public SettingsView provide() {
        return providePresenter(moduleInstance, presenterProvider);
    }

    @Override
    public Object get() {
        return provide();
    }
}
