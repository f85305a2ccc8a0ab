package com.yandex.pass.ui.domik.phonish;

import androidx.annotation.NonNull;

import com.yandex.pass.authflow.RegistrationController;
import com.yandex.pass.auth.model.AuthResult2;
import com.yandex.pass.auth.domik.RegRouter;
import com.yandex.pass.auth.domik.RegTrack;

/**
 * Turns registration controller events into routing actions or into errors shown on the
 * confirmation screen.
 */
public class PhonishEventListener implements RegistrationController.RegistrationControllerListener {
  public final PhonishViewModel viewModel;
  public final RegRouter router;

  public PhonishEventListener(@NonNull PhonishViewModel viewModel, @NonNull RegRouter router) {
    this.viewModel = viewModel;
    this.router = router;
  }

  @Override
  public void onSkip(RegTrack track) {
    router.showRegistration(track);
  }

  @Override
  public void onAuthSuccess(RegTrack track, AuthResult2 result) {
    // Passes true to the router, which is the only flag this listener gives for a successful
    // authorization.
    router.showSmsCode(track, result, true);
  }

  @Override
  public void onError(RegTrack track, AuthResult2 result) {
    // postValue allows the call to come from a background thread; the screen observes this value
    // through getResult.
    viewModel.resultLiveData.postValue(result);
  }
}
