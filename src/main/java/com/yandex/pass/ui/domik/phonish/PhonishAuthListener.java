/*
 * Receives the successful result of phonish registration. It sends the track and the result to the
 * DomikRouter's registration-finished screen, and logs a start message and an end message around
 * that call.
 */
package com.yandex.pass.ui.domik.phonish;

import androidx.annotation.NonNull;

import com.yandex.pass.analytics.EventReporter;
import com.yandex.pass.core.interaction.PhonishRegistrationController;
import com.yandex.pass.auth.domik.DomikResult;
import com.yandex.pass.auth.domik.DomikRouter;
import com.yandex.pass.auth.domik.RegTrack;

public class PhonishAuthListener
    implements PhonishRegistrationController.Callback {

  @NonNull
  public final EventReporter logger;
  @NonNull
  public final PhonishViewModel viewModel;
  @NonNull
  public final DomikRouter authListener;

  public PhonishAuthListener(@NonNull PhonishViewModel viewModel,
                             @NonNull EventReporter logger,
                             @NonNull DomikRouter authRouter) {
    this.viewModel = viewModel;
    this.logger = logger;
    this.authListener = authRouter;
  }

  @Override
  public void onResult(@NonNull RegTrack track, @NonNull DomikResult result) {
    // The two messages bracket the navigation call. A start with no matching end in the log means
    // showRegistrationFinished did not return normally.
    logger.reportMessage("onSuccessPhonishAuth:start");
    authListener.showRegistrationFinished(track, result);
    logger.reportMessage("onSuccessPhonishAuth:end");
  }
}
