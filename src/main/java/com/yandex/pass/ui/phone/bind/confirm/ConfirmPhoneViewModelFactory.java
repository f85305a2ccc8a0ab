/*
 * Dagger factory for ConfirmPhoneViewModel: get() builds a new view model from both providers, and
 * newInstance does the same from values passed in directly.
 */
package com.yandex.pass.ui.phone.bind.confirm;

import com.yandex.pass.auth.track2.PhoneBinder;
import com.yandex.pass.auth.domik.DomikRouter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfirmPhoneViewModelFactory implements Factory<ConfirmPhoneViewModel> {

  /**
   * No constructor sets these providers, so both must be assigned before get() is called.
   */
  public Provider<PhoneBinder> binderProvider;
  public Provider<DomikRouter> helperProvider;

  public static ConfirmPhoneViewModel newInstance(PhoneBinder binder, DomikRouter resendHelper) {
    return new ConfirmPhoneViewModel(binder, resendHelper);
  }

  @Override
  public ConfirmPhoneViewModel get() {
    return new ConfirmPhoneViewModel(binderProvider.get(), helperProvider.get());
  }
}
