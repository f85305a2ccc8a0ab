/*
 * Supplies an ApplicationStartedListener built by the static AppModule.analyticsSink from a
 * BadgeSettingsReporter and a BadgeFeatureToggle. A request runs from get to provide to the
 * Provider-based overload, which resolves both providers on every call, and then to the
 * value-based overload, which calls the module and rejects a null result. Only the two providers
 * are held, because the module method is static.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.analytics.BadgeSettingsReporter;
import ru.yandex.blackwolf.features.BadgeFeatureToggle;
import ru.yandex.blackwolf.callbacks.ApplicationStartedListener;

public final class ActionRunnerPairFactory implements Factory {
  private final Provider<BadgeSettingsReporter> badgeSettingsReporterProvider;

  private final Provider<BadgeFeatureToggle> badgeFeatureToggleProvider;

  public ActionRunnerPairFactory(Provider<BadgeSettingsReporter> badgeSettingsReporterProvider,
      Provider<BadgeFeatureToggle> badgeFeatureToggleProvider) {
    this.badgeSettingsReporterProvider = badgeSettingsReporterProvider;
    this.badgeFeatureToggleProvider = badgeFeatureToggleProvider;
  }

  public ApplicationStartedListener provide() {
    return provideActionRunnerPair(badgeSettingsReporterProvider, badgeFeatureToggleProvider);
  }

  /**
   * Returns Object because Factory is implemented as a raw type.
   */
  @Override
  public Object get() {
    return provide();
  }

  public static ApplicationStartedListener provideActionRunnerPair(
      Provider<BadgeSettingsReporter> badgeSettingsReporterProvider,
      Provider<BadgeFeatureToggle> badgeFeatureToggleProvider) {
    // The BadgeSettingsReporter is resolved before the BadgeFeatureToggle, following Java's
    // left-to-right argument evaluation.
    return provideActionRunnerPair(badgeSettingsReporterProvider.get(), badgeFeatureToggleProvider.get());
  }

  public static ApplicationStartedListener provideActionRunnerPair(
      BadgeSettingsReporter badgeSettingsReporter, BadgeFeatureToggle badgeFeatureToggle) {
    // A null from analyticsSink becomes a NullPointerException with this message instead of
    // reaching the caller.
    return Preconditions.checkNotNull(AppModule.analyticsSink(badgeSettingsReporter, badgeFeatureToggle), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ActionRunnerPairFactory create(
      Provider<BadgeSettingsReporter> badgeSettingsReporterProvider,
      Provider<BadgeFeatureToggle> badgeFeatureToggleProvider) {
    return new ActionRunnerPairFactory(badgeSettingsReporterProvider, badgeFeatureToggleProvider);
  }
}
