/*
 * Dagger Factory that builds a new SmartRatePresenter from four providers. create and the
 * constructor only store the providers. get delegates to createAction, which passes them to the
 * static newShowSmartRateDialogAction. That method calls get() on each provider in the order text,
 * view, activity tracker, postpone helper, and hands the results to the presenter constructor.
 * Nothing is cached, so every get() yields a fresh presenter.
 */
package ru.yandex.blackwolf.smartrate;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.yandex.blackwolf.ui.ActivityTracker;

public final class ShowSmartRateDialogActionFactory implements Factory<SmartRatePresenter> {
  private final Provider<SmartRateTextProvider> textProvider;
  private final Provider<SmartRateView> viewProvider;
  private final Provider<ActivityTracker> uiProvider;
  private final Provider<SmartRatePostponeHelper> configProvider;

  public ShowSmartRateDialogActionFactory(
      Provider<SmartRateTextProvider> textProvider, Provider<SmartRateView> viewProvider,
      Provider<ActivityTracker> uiProvider, Provider<SmartRatePostponeHelper> configProvider) {

    this.textProvider = textProvider;
    this.viewProvider = viewProvider;
    this.uiProvider = uiProvider;
    this.configProvider = configProvider;
  }

  public SmartRatePresenter createAction() {
    return newShowSmartRateDialogAction(textProvider, viewProvider, uiProvider, configProvider);
  }

  public static SmartRatePresenter newShowSmartRateDialogAction(
      Provider<SmartRateTextProvider> textProvider, Provider<SmartRateView> viewProvider,
      Provider<ActivityTracker> uiProvider, Provider<SmartRatePostponeHelper> configProvider) {
    // Providers are resolved here, when a presenter is requested, not when the factory is built,
    // so a provider that fails throws out of get().
    return new SmartRatePresenter(
        textProvider.get(), viewProvider.get(), uiProvider.get(), configProvider.get());
  }

  public static ShowSmartRateDialogActionFactory create(
      Provider<SmartRateTextProvider> textProvider, Provider<SmartRateView> viewProvider,
      Provider<ActivityTracker> uiProvider, Provider<SmartRatePostponeHelper> configProvider) {
    return new ShowSmartRateDialogActionFactory(
        textProvider, viewProvider, uiProvider, configProvider);
  }

  @Override
  public SmartRatePresenter get() {
    return createAction();
  }
}
