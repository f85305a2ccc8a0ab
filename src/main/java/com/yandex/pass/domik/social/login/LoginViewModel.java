/*
 * View model for the social registration login step. It builds a LoginResultListener that holds
 * this instance and the DomikRouter. It then registers two interactions: a SocialCompleteViewModel
 * that reports to that listener, and a LoginValidationViewModel. Both are given the
 * EnvironmentClients, and the screen reaches them through getLoginViewModel and getLoginHelper.
 */
package com.yandex.pass.domik.social.login;

import androidx.annotation.NonNull;

import com.yandex.pass.authflow.LoginValidationViewModel;
import com.yandex.pass.authflow.SocialCompleteViewModel;
import com.yandex.pass.auth.factories.AuthClient;
import com.yandex.pass.network.api.EnvironmentClients;
import com.yandex.pass.auth.domik.AuthErrors;
import com.yandex.pass.auth.domik.DomikRouter;
import com.yandex.pass.a.t.i.base.BaseTrackViewModel;
import com.yandex.pass.ui.login.BaseLoginFragment;

import javax.inject.Inject;

public final class LoginViewModel extends BaseTrackViewModel implements BaseLoginFragment.HasLoginViewModel {

  public final LoginResultListener clientChooser;
  public final SocialCompleteViewModel loginRouter;
  public final LoginValidationViewModel loginHelper;

  @Inject
  public LoginViewModel(@NonNull AuthClient loginHelper,
                        @NonNull EnvironmentClients clientChooser,
                        @NonNull DomikRouter domikRouter) {
    // The listener must exist before the SocialCompleteViewModel below, because that constructor
    // takes it as its third argument. It is handed this view model, whose inherited errors
    // errorMapperOf exposes.
    this.clientChooser = new LoginResultListener(this, domikRouter);
    this.loginRouter = registerInteraction(new SocialCompleteViewModel(loginHelper, clientChooser,
      this.clientChooser));
    this.loginHelper = registerInteraction(new LoginValidationViewModel(clientChooser));
  }

  // Lets listeners outside this package read the inherited error mapper.
  public static AuthErrors errorMapperOf(LoginViewModel viewModel) {
    return viewModel.errors;
  }

  @NonNull
  @Override
  public final LoginValidationViewModel getLoginViewModel() {
    return loginHelper;
  }


  /**
   * Returns the loginRouter field, which holds the SocialCompleteViewModel. The
   * LoginValidationViewModel comes from getLoginViewModel instead.
   */
  @NonNull
  public final SocialCompleteViewModel getLoginHelper() {
    return loginRouter;
  }
}
