/*
 * Supplies an AnalyticsReporter by taking an AccountsAnalyticsSender from its provider on each
 * get() and returning it through CoreModule.bindAccountsAnalytics. The static methods let the same
 * path run without a factory object.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.analytics.AccountsAnalyticsSender;
import ru.yandex.blackwolf.analytics.AnalyticsReporter;

public final class CoreModule_AnalyticsSinkFactory implements Factory<AnalyticsReporter> {
  private CoreModule module;

  /**
   * Asked anew on each get(); the factory keeps no instance.
   */
  private Provider<AccountsAnalyticsSender> analyticsSinkProvider;

  public CoreModule_AnalyticsSinkFactory(
      CoreModule module, Provider<AccountsAnalyticsSender> analyticsSinkProvider) {
    this.module = module;
    this.analyticsSinkProvider = analyticsSinkProvider;
  }

  @Override
  public AnalyticsReporter get() {
    return provideInstance(module, analyticsSinkProvider);
  }

  public static AnalyticsReporter provideInstance(
      CoreModule module, Provider<AccountsAnalyticsSender> analyticsSinkProvider) {
    return provideAnalyticsSink(module, analyticsSinkProvider.get());
  }

  /**
   * Proxies {@link CoreModule#bindAccountsAnalytics(AccountsAnalyticsSender)}.
   */
  public static AnalyticsReporter provideAnalyticsSink(
      CoreModule instance, AccountsAnalyticsSender accountsAnalyticsSender) {
    // A null from bindAccountsAnalytics becomes a NullPointerException carrying the message below
    // instead of a null result.
    return Preconditions.checkNotNull(
        instance.bindAccountsAnalytics(accountsAnalyticsSender),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
