/*
 * Creates the single ActionProcessor for the TOTP step with the base class's errors and a
 * TotpClientListener bound to this view model, then registers it. TotpAuthFragment calls
 * processor.requestTotp on it.
 */
package com.yandex.pass.auth.totp;

import com.yandex.pass.analytics.EventReporter;
import com.yandex.pass.authflow.ActionProcessor;
import com.yandex.pass.auth.experiments.ExperimentFlags;
import com.yandex.pass.auth.factories.AuthClient;
import com.yandex.pass.auth.domik.DomikRouter;
import com.yandex.pass.a.t.i.base.BaseTrackViewModel;

import javax.inject.Inject;

public class TotpViewModel extends BaseTrackViewModel {
  public final ActionProcessor processor;

  @Inject
  public TotpViewModel(
      AuthClient authClient,
      EventReporter reporter,
      @SuppressWarnings("unused") ExperimentFlags flags,
      DomikRouter authRouter) {
    ActionProcessor.ActionListener listenerCallbacks = new TotpClientListener(this, authRouter, reporter);
    this.processor = registerInteraction(new ActionProcessor(authClient, errors, listenerCallbacks));
  }
}
