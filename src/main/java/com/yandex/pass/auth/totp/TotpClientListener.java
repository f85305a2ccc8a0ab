/*
 * Receives ActionProcessor outcomes for the TOTP step. A failure is posted to the view model's
 * result event and reported as an empty error. A success hands the track and result to
 * DomikRouter.onAuthFinished.
 */
package com.yandex.pass.auth.totp;

import com.yandex.pass.analytics.EventReporter;
import com.yandex.pass.authflow.ActionProcessor;
import com.yandex.pass.auth.common.EventError;
import com.yandex.pass.auth.domik.AuthTrack;
import com.yandex.pass.auth.domik.DomikResult;
import com.yandex.pass.auth.domik.DomikRouter;

public class TotpClientListener implements ActionProcessor.ActionListener {
  public final TotpViewModel viewModel;
  public final DomikRouter authRouter;
  public final EventReporter reporter;

  public TotpClientListener(TotpViewModel viewModel,
                            DomikRouter authRouter,
                            EventReporter reporter) {
    this.viewModel = viewModel;
    this.authRouter = authRouter;
    this.reporter = reporter;
  }

  @Override
  public void onTotpError(AuthTrack track, EventError error) {
    // The error is posted before it is reported; the two calls do not depend on each other.
    viewModel.getResultEvent().postValue(error);
    reporter.reportEmptyError(error);
  }

  @Override
  public void onTotpSuccess(AuthTrack track, DomikResult domikResult) {
    authRouter.onAuthFinished(track, domikResult);
  }
}
