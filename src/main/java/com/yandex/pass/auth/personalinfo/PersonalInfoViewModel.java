/*
 * Builds the two processors used by the username step and registers each with registerInteraction.
 * Both share the errors object of the base class. infoProcessor reports through
 * PersonalInfoCallbacks to DomikRouter, and listProcessor reports through
 * PersonalInfoListCallbacks to RegRouter.
 */
package com.yandex.pass.auth.personalinfo;

import com.yandex.pass.authflow.AccountListProcessor;
import com.yandex.pass.authflow.SecondaryViewModel;
import com.yandex.pass.auth.factories.AuthClient;
import com.yandex.pass.network.api.EnvironmentClients;
import com.yandex.pass.auth.domik.DomikRouter;
import com.yandex.pass.auth.domik.RegRouter;
import com.yandex.pass.a.t.i.base.BaseTrackViewModel;

import javax.inject.Inject;

public class PersonalInfoViewModel extends BaseTrackViewModel {
  public final SecondaryViewModel infoProcessor;
  public final AccountListProcessor listProcessor;

  @Inject
  public PersonalInfoViewModel(
      AuthClient authClient,
      EnvironmentClients environmentClients,
      DomikRouter authRouter,
      RegRouter accountListRouter) {

    SecondaryViewModel.Callback callbacks = new PersonalInfoCallbacks(this, authRouter);
    // Both processors get the same errors instance, so a failure from either one goes to one
    // place.
    this.infoProcessor = registerInteraction(new SecondaryViewModel(authClient, errors, callbacks));

    AccountListProcessor.AccountListListener listCallbacks = new PersonalInfoListCallbacks(this, accountListRouter);
    this.listProcessor = registerInteraction(new AccountListProcessor(environmentClients, errors, listCallbacks));
  }
}
