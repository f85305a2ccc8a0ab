/*
 * Receives account suggestions from the listProcessor of PersonalInfoViewModel and passes the
 * track and the list unchanged to RegRouter.showSuggestions. The load is started by
 * PersonalInfoFragment once a name is entered.
 */
package com.yandex.pass.auth.personalinfo;

import com.yandex.pass.authflow.AccountListProcessor;
import com.yandex.pass.auth.model.SuggestedAccount;
import com.yandex.pass.auth.domik.RegRouter;
import com.yandex.pass.auth.domik.RegTrack;

import java.util.List;

/**
 * Passes account suggestions loaded by {@link PersonalInfoViewModel} to the registration router.
 */
public class PersonalInfoListCallbacks implements AccountListProcessor.AccountListListener {
  @SuppressWarnings("unused")
  public final PersonalInfoViewModel owner;
  public final RegRouter accountListRouter;

  public PersonalInfoListCallbacks(
      PersonalInfoViewModel owner,
      RegRouter accountListRouter) {
    this.owner = owner;
    this.accountListRouter = accountListRouter;
  }

  @Override
  public void onAccountsSuggested(RegTrack registrationTrack, List<SuggestedAccount> accounts) {
    // The router decides how the list is shown, and an empty list is forwarded as is.
    accountListRouter.showSuggestions(registrationTrack, accounts);
  }
}
