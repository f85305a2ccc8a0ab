/*
 * View model behind the social registration credentials screen. It registers a
 * LoginValidationViewModel, which it returns as the login controller the password-creation
 * fragment asks for. It also registers a SocialCompleteViewModel that completes registration using
 * the AuthClient and EnvironmentClients. That controller reports through a
 * SocialRegCredentialsListener bound to this instance and the SocialRegRouter.
 */
package com.yandex.pass.ui.domik.fragment.socialregcredentials;

import androidx.annotation.NonNull;

import com.yandex.pass.authflow.LoginValidationViewModel;
import com.yandex.pass.authflow.SocialCompleteViewModel;
import com.yandex.pass.auth.factories.AuthClient;
import com.yandex.pass.network.api.EnvironmentClients;
import com.yandex.pass.auth.domik.AuthErrors;
import com.yandex.pass.a.t.i.base.BaseTrackViewModel;
import com.yandex.pass.a.t.i.passwordcreation.BasePasswordCreationFragment;
import com.yandex.pass.internal.ui.domik.social.SocialRegRouter;

import javax.inject.Inject;

public class SocialRegCredentialsViewModel extends BaseTrackViewModel
    implements BasePasswordCreationFragment.LoginControllerProvider {

  public final SocialCompleteViewModel clientChooser;
  public final LoginValidationViewModel loginRouter;

  @Inject
  public SocialRegCredentialsViewModel(@NonNull EnvironmentClients clientChooser,
                                       @NonNull AuthClient loginHelper,
                                       @NonNull SocialRegRouter socialRouter) {
    this.loginRouter = registerInteraction(new LoginValidationViewModel(clientChooser));
    // The listener keeps a reference back to this view model, so its onError can post mapped
    // errors to this instance's result event.
    SocialRegCredentialsListener listener = new SocialRegCredentialsListener(this, socialRouter);
    this.clientChooser = registerInteraction(new SocialCompleteViewModel(loginHelper, clientChooser, listener));
  }

  // Lets listeners outside this package read the inherited error mapper.
  public static AuthErrors errorMapperOf(SocialRegCredentialsViewModel viewModel) {
    return viewModel.errors;
  }

  @Override
  public LoginValidationViewModel getLoginController() {
    return loginRouter;
  }
}
