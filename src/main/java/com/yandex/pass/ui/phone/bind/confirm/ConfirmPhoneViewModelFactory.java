package com.yandex.pass.ui.phone.bind.confirm;

import com.yandex.pass.auth.track2.PhoneBinder;
import com.yandex.pass.auth.domik.DomikRouter;

import d.a.d_2;

import javax.inject.Provider;

/**
 * Injection factory: each get() creates a new ConfirmPhoneViewModel.
 */
public final class ConfirmPhoneViewModelFactory implements d_2<ConfirmPhoneViewModel> {

  public Provider<PhoneBinder> binderProvider;
  public Provider<DomikRouter> helperProvider;

  /**
   * Builds the view model without going through the providers.
   */
  public static ConfirmPhoneViewModel newInstance(PhoneBinder binder, DomikRouter resendHelper) {
    return new ConfirmPhoneViewModel(binder, resendHelper);
  }

  @Override
  public ConfirmPhoneViewModel get() {
    return new ConfirmPhoneViewModel(binderProvider.get(), helperProvider.get());
  }
}
