package ru.yandex.blackwolf.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.yandex.blackwolf.util.Labeled;
import ru.yandex.blackwolf.util.LocaleProvider;

/**
 * Calls UtilsModule#provideUtilBinding for the application component, which lives in another package.
 */
public final class UtilsModule_ProvideUtilBindingFactory implements Factory<Labeled> {
  private final Provider<LocaleProvider> localeProviderProvider;

  public UtilsModule_ProvideUtilBindingFactory(Provider<LocaleProvider> localeProviderProvider) {
    this.localeProviderProvider = localeProviderProvider;
  }

  @Override
  public Labeled get() {
    return provideUtilBinding(localeProviderProvider.get());
  }

  public static UtilsModule_ProvideUtilBindingFactory create(Provider<LocaleProvider> localeProviderProvider) {
    return new UtilsModule_ProvideUtilBindingFactory(localeProviderProvider);
  }

  public static Labeled provideUtilBinding(LocaleProvider localeProvider) {
    return Preconditions.checkNotNull(UtilsModule.provideUtilBinding(localeProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
