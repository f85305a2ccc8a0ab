/*
 * Callback for the credentials step's SocialCompleteViewModel. A success is passed unchanged to
 * the SocialRegRouter. A failure is mapped through the view model's error mapper and posted to its
 * result event, where the screen can pick it up.
 */
package com.yandex.pass.ui.domik.fragment.socialregcredentials;

import androidx.annotation.NonNull;

import com.yandex.pass.authflow.SocialCompleteViewModel;
import com.yandex.pass.auth.domik.DomikResult;
import com.yandex.pass.ui.domik.fragment.AccountRequest;
import com.yandex.pass.internal.ui.domik.social.SocialRegRouter;

public class SocialRegCredentialsListener implements SocialCompleteViewModel.Listener {

  public final SocialRegCredentialsViewModel viewModel;
  public final SocialRegRouter socialRouter;

  public SocialRegCredentialsListener(SocialRegCredentialsViewModel viewModel, SocialRegRouter socialRouter) {
    this.viewModel = viewModel;
    this.socialRouter = socialRouter;
  }

  @Override
  public void onResult(@NonNull AccountRequest track, @NonNull DomikResult domikResult) {
    socialRouter.onResult(track, domikResult);
  }

  @Override
  public void onError(@NonNull Exception e) {
    // The exception is mapped with the view model's own inherited errors, reached through
    // errorMapperOf, before it is posted.
    viewModel.getResultEvent()
      .postValue(SocialRegCredentialsViewModel.errorMapperOf(viewModel).map(e));
  }
}
