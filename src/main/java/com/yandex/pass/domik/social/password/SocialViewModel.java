/*
 * View model for the social registration password step. A PasswordResultListener that holds this
 * instance and the SocialRegRouter receives the outcome of one registered SocialCompleteViewModel.
 * That controller is also given the AuthClient and EnvironmentClients, and getSocialRouter exposes
 * it to the screen.
 */
package com.yandex.pass.domik.social.password;

import androidx.annotation.NonNull;

import com.yandex.pass.authflow.SocialCompleteViewModel;
import com.yandex.pass.auth.factories.AuthClient;
import com.yandex.pass.network.api.EnvironmentClients;
import com.yandex.pass.auth.domik.AuthErrors;
import com.yandex.pass.a.t.i.base.BaseTrackViewModel;
import com.yandex.pass.internal.ui.domik.social.SocialRegRouter;

import javax.inject.Inject;

public final class SocialViewModel extends BaseTrackViewModel {
  public final PasswordResultListener clientChooser;
  public final SocialCompleteViewModel socialRouter;

  @Inject
  public SocialViewModel(@NonNull AuthClient loginHelper,
                         @NonNull EnvironmentClients clientChooser,
                         @NonNull SocialRegRouter socialRegRouter) {
    // Built before the controller, because the controller's constructor takes this listener as its
    // third argument.
    this.clientChooser = new PasswordResultListener(this, socialRegRouter);
    this.socialRouter = registerInteraction(new SocialCompleteViewModel(loginHelper, clientChooser,
      this.clientChooser));
  }

  // Lets listeners outside this package read the inherited error mapper.
  public static AuthErrors errorMapperOf(SocialViewModel viewModel) {
    return viewModel.errors;
  }

  @NonNull
  public final SocialCompleteViewModel getSocialRouter() {
    return socialRouter;
  }
}
