/*
 * Dagger factory for BindPhoneViewModel: get() builds a new view model from both providers, and
 * newInstance does the same from values passed in directly.
 */
package com.yandex.pass.ui.phone.bind.first;

import com.yandex.pass.auth.track2.PhoneBinder;
import com.yandex.pass.auth.domik.DomikRouter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BindPhoneViewModelFactory implements Factory<BindPhoneViewModel> {

  /**
   * No constructor sets these providers, so both must be assigned before get() is called.
   */
  public Provider<PhoneBinder> interactorProvider;
  public Provider<DomikRouter> helperProvider;

  public static BindPhoneViewModel newInstance(PhoneBinder interactor, DomikRouter helper) {
    return new BindPhoneViewModel(interactor, helper);
  }

  @Override
  public BindPhoneViewModel get() {
    return new BindPhoneViewModel(interactorProvider.get(), helperProvider.get());
  }
}
